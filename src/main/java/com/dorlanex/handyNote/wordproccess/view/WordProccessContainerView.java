/*
 * Shows a text box as one WordProccessView filling the box and keeps the model and view in step.
 * setControl pushes the model's font size, background and text into the view, and a text watcher
 * copies every edit back into model.word and marks the session modified. startEdit and stopEdit
 * toggle the editing flag: startEdit ends the editing EditorHelper tracks, registers this box,
 * selects it, sets the edit mode, makes the text editable, places the cursor, and shows or hides
 * the soft keyboard with the matching top menu. onInterceptTouchEvent sends touches to the box
 * unless editing.
 */
package com.dorlanex.handyNote.wordproccess.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;

import unnamed.DocContainer;
import unnamed.EditModeManager;
import unnamed.EditorHelper;
import unnamed.NoteSession;
import unnamed.TopMenuManager;
import unnamed.ViewManager;

/**
 * The view of a text box: its text fills the box, inline objects stand on it. The text is edited
 * with the keyboard (mode 15) or the handwriting panel (mode 42).
 */
public class WordProccessContainerView extends BSView implements DocContainer {

  private final WordProccessView wordView;

  private boolean editing;

  public WordProccessContainerView(Context context) {
    super(context);
    wordView = new WordProccessView(context);
    // Read-only until startEdit enables it.
    wordView.setEditable(false);
    addView(wordView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    wordView.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        WordProccessContainer model = getModel();
        // The comparison keeps setControl's own setText from marking the session modified: loading
        // "abc" when model.word is already "abc" changes nothing.
        if (model != null && !s.toString().equals(model.word)) {
          model.word = s.toString();
          NoteSession.setModified(true);
        }
      }
    });
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    if (control instanceof WordProccessContainer) {
      WordProccessContainer model = (WordProccessContainer) control;
      // A size of 0 or less keeps the view's default size; a bgId of 0 keeps the current
      // background.
      if (model.txtFontSize > 0) {
        wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.txtFontSize);
      }
      if (model.bgId != 0) {
        setBackgroundResource(model.bgId);
      }
      wordView.setText(model.word);
    }
  }

  @Override
  public WordProccessContainer getModel() {
    // Null for any control that is not a text box, so callers must check.
    BSControl control = getControl();
    return control instanceof WordProccessContainer ? (WordProccessContainer) control : null;
  }

  public WordProccessView getWordProccessView() {
    return wordView;
  }

  /**
   * Returns the same view as getWordProccessView.
   */
  public WordProccessView getTextEditor() {
    return wordView;
  }

  public boolean isEditing() {
    return editing;
  }

  /**
   * Enters editing in mode (15 keyboard, 42 handwriting) with the cursor at cursorIndex; -1
   * keeps the text's cursor, or puts it at the end when there is none.
   */
  public void startEdit(long mode, int cursorIndex) {
    // Whatever editing EditorHelper tracks is ended before this box is registered, so one box at a
    // time is current.
    EditorHelper.endEditing();
    EditorHelper.setEditing(this);
    editing = true;
    ViewManager.getInstance().select(this, false);
    EditModeManager.getInstance().setMode(mode);
    wordView.setEditable(true);
    wordView.requestFocus();
    int length = wordView.length();
    int cursor = cursorIndex >= 0 ? cursorIndex : wordView.getSelectionStart();
    // With 10 characters: cursorIndex 3 gives 3; cursorIndex 25 gives 10; cursorIndex -1 with no
    // text cursor (-1) gives 10.
    wordView.setSelection(cursor < 0 || cursor > length ? length : cursor);
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Only mode 15 shows the keyboard and opens top_menu_text; any other mode hides it and opens
    // the handwriting menu.
    if (mode == 15L) {
      imm.showSoftInput(wordView, 0);
      TopMenuManager.performMenuAction("top_menu_text");
    } else {
      imm.hideSoftInputFromWindow(wordView.getWindowToken(), 0);
      TopMenuManager.performMenuAction("top_menu_handwriting_text");
    }
  }

  /**
   * Leaves editing; the text stays in the model.
   */
  public void stopEdit() {
    // The model already holds every edit through the watcher, so nothing is saved here.
    editing = false;
    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(wordView.getWindowToken(), 0);
    wordView.setEditable(false);
  }

  /**
   * Only while editing do touches reach the text; otherwise they are the box's.
   */
  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    // Returning true while not editing makes every touch go to the box's own onTouchEvent instead
    // of the text.
    return !editing;
  }
}
