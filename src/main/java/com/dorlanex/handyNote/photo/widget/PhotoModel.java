package com.dorlanex.handyNote.photo.widget;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * A photo placed in a frame.
 */
public class PhotoModel extends BSControl {

  private static final long serialVersionUID = 1L;

  public String imageUri;

  public String final_imageUri;
}
