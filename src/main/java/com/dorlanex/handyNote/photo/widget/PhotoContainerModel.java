package com.dorlanex.handyNote.photo.widget;

import com.dorlanex.handyNote.object.model.Container;

/**
 * A container of photo frames laid out by a frame template.
 */
public class PhotoContainerModel extends Container {

  private static final long serialVersionUID = 1L;

  /**
   * Id of the frame template applied.
   */
  public String photoframeid;

  public boolean allowSelect = true;

  public boolean locked;

  /**
   * The size cannot be changed.
   */
  public boolean fixed_wh;

  public void setAllowSelect(boolean allow) {
    allowSelect = allow;
  }

  /**
   * Locks the object where it stands: it cannot be resized.
   */
  public void lock() {
    locked = true;
  }
}
