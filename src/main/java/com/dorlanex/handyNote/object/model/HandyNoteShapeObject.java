package com.dorlanex.handyNote.object.model;

/**
 * A shape: shapeId names its outline (see ShapeHelper), paint_style how it is painted
 * (PropertyHelper.paintStyleValue).
 */
public class HandyNoteShapeObject extends BSControl {

  private static final long serialVersionUID = 1L;

  /**
   * The shape picked last in the shape panel.
   */
  public static int currShapeId;

  public int shapeId;

  public int paint_style;
}
