package com.dorlanex.handyNote.object.model;

/**
 * An image picked in the image panel: objtype tells its kind, gouri is the link it carries.
 */
public class HandyNoteSpecialImageObject extends HandyNoteImageObject {

  private static final long serialVersionUID = 1L;

  public String objtype;

  public String gouri;
}
