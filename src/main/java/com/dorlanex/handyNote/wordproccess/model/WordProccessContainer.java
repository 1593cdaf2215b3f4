package com.dorlanex.handyNote.wordproccess.model;

import com.dorlanex.handyNote.object.model.Container;

/**
 * A text box on the page. Its text may hold objects inline; those are its children.
 */
public class WordProccessContainer extends Container {

  private static final long serialVersionUID = 1L;

  /** Text size in sp. */
  public int txtFontSize;

  /** Drawable id of the box's background. */
  public int bgId;

  /** The text. */
  public String word = "";

  /** Style runs of the text. */
  public String spans = "";

  /** Audio recordings tied to places in the text. */
  public String recordingTags = "";

  /** The text as HTML, when it came as HTML. */
  public String htmlSrc = "";

  @Override
  public boolean isCData(String field) {
    return "word".equals(field) || "spans".equals(field) || "recordingTags".equals(field)
        || "htmlSrc".equals(field);
  }
}
