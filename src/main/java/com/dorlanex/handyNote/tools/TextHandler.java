package com.dorlanex.handyNote.tools;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.template.TextTemplateManager;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import unnamed.ConfigInitializer;
import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ObjectInserter;

/**
 * Inserts text boxes.
 */
public class TextHandler {

  /**
   * Inserts a typed text box at x,y and starts typing in it.
   */
  public static void createWord(DocContainer container, int bgId, int width, int height, int x, int y) {
    insertBox(container, bgId, width, height, x, y, 15L);
  }

  /**
   * Inserts a text box with the default text size, undoably, and starts editing it in mode (15
   * keyboard, 42 handwriting).
   */
  public static void insertBox(DocContainer container, int bgId, int width, int height, int x, int y, long mode) {
    ConfigInitializer.load();
    WordProccessContainer model = new WordProccessContainer();
    model.bgId = bgId;
    model.txtFontSize = TextTemplateManager.getInstance().defaultTemplate.getFontSize();
    model.left = x;
    model.top = y;
    model.width = width;
    model.height = height;
    new ObjectInserter(container, model).insert();
    DraggableView view = model.getDefaultView();
    if (view instanceof WordProccessContainerView) {
      ((WordProccessContainerView) view).startEdit(mode, -1);
    }
  }
}
