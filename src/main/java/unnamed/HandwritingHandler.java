package unnamed;

import com.dorlanex.handyNote.tools.TextHandler;

/**
 * Inserts a handwriting text box: a text box written with the handwriting panel.
 */
public class HandwritingHandler {

  public static void createWord(DocContainer container, int bgId, int width, int height, int x, int y) {
    TextHandler.insertBox(container, bgId, width, height, x, y, 42L);
  }
}
