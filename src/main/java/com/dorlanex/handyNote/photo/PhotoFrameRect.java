package com.dorlanex.handyNote.photo;

/**
 * One rect of a frame template, in page coordinates.
 */
public class PhotoFrameRect {

  public int left;

  public int top;

  public int right;

  public int bottom;

  public PhotoFrameRect(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  /**
   * {width, height} of the rect.
   */
  public int[] getSize() {
    return new int[] { right - left, bottom - top };
  }

  /**
   * {x, y} where something of the given size stands centred in the rect; for the rect's own size
   * that is its top left corner.
   */
  public int[] getPosition(int[] size) {
    return new int[] { left + (right - left - size[0]) / 2, top + (bottom - top - size[1]) / 2 };
  }
}
