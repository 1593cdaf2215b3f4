package unnamed;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * Knows the text box being edited and ends its editing.
 */
public class EditorHelper {

  private static WordProccessContainerView editing;

  public static void setEditing(WordProccessContainerView view) {
    editing = view;
  }

  /**
   * The text box being edited, or null.
   */
  public static WordProccessContainerView getEditing() {
    return editing;
  }

  /**
   * Ends the editing of the text box being edited, if any, and leaves the text mode.
   */
  public static void endEditing() {
    WordProccessContainerView view = editing;
    if (view == null) {
      return;
    }
    editing = null;
    view.stopEdit();
    TopMenuManager.exitEditMode();
    long mode = EditModeManager.getInstance().getMode();
    if (mode == 15L || mode == 42L) {
      EditModeManager.getInstance().setMode(0L);
    }
  }
}
