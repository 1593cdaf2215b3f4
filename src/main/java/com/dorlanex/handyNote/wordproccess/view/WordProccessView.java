package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;

/**
 * The text of a text box, laid out and edited in place.
 */
public class WordProccessView extends EditText {

  public WordProccessView(Context context) {
    super(context);
    setGravity(Gravity.TOP | Gravity.START);
    setBackground(null);
  }

  /**
   * The text position where an inline object goes: the cursor, or the end of the text.
   */
  public int getLayoutIndex() {
    int index = getSelectionEnd();
    return index < 0 ? length() : index;
  }

  /**
   * The cursor position, -1 when the text has none.
   */
  public int getCursorIndex() {
    return getSelectionStart();
  }

  /**
   * Turns editing on or off; while off, the text takes no focus and shows no cursor.
   */
  void setEditable(boolean editable) {
    setFocusable(editable);
    setFocusableInTouchMode(editable);
    setCursorVisible(editable);
    if (!editable) {
      clearFocus();
    }
  }
}
