package com.dorlanex.handyNote.object.model;

import android.graphics.Rect;

/**
 * An image on the page, drawn from the file at imageUri.
 */
public class HandyNoteImageObject extends BSControl {

  private static final long serialVersionUID = 1L;

  public String imageUri;

  /**
   * The image as finally shown, when it differs from imageUri; the view prefers it.
   */
  public String final_imageUri;

  public int Transparency = 255;

  public int rotation;

  /**
   * The image's place on the page, as a new Rect the caller may change.
   */
  public Rect getBoundRect() {
    return new Rect(left, top, left + width, top + height);
  }
}
