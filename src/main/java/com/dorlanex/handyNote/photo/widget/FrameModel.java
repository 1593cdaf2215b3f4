package com.dorlanex.handyNote.photo.widget;

import com.dorlanex.handyNote.object.model.Container;

/**
 * One frame of a photo container; it holds the photo placed in it.
 */
public class FrameModel extends Container {

  private static final long serialVersionUID = 1L;

  /**
   * Index of the template rect the frame stands on.
   */
  public int index;

  /**
   * The frame is free-form.
   */
  public boolean frame_free;
}
