package com.dorlanex.handyNote.object.model;

/**
 * A shape that keeps its own outline: points "x,y;x,y", segs the point count of each outline,
 * and its centre, all in its own box.
 */
public class RegularShapeModel extends HandyNoteShapeObject {

  private static final long serialVersionUID = 1L;

  public int centerX;

  public int centerY;

  public String points;

  public String segs;
}
