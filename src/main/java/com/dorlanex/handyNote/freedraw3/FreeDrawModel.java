package com.dorlanex.handyNote.freedraw3;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * A free-draw stroke or filled shape on the page, shown by FreeDrawView.
 */
public class FreeDrawModel extends BSControl {

  private static final long serialVersionUID = 1L;

  /**
   * The points as "x,y;x,y", relative to left/top.
   */
  public String points;

  /**
   * 0 a closed filled shape, else an open stroke.
   */
  public int pathtyppe;

  /**
   * Stroke width of an open stroke.
   */
  public float pathwidth;

  public int color;
}
