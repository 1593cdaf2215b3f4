package com.dorlanex.handyNote.photo;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The page's frame overlay: which template's rects it shows.
 */
public class PhotoFrameModel extends BSControl {

  private static final long serialVersionUID = 1L;

  public String photoframeid;
}
