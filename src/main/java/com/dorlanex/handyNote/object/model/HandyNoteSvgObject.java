package com.dorlanex.handyNote.object.model;

/**
 * A symbol: svgName is the asset path of its SVG file.
 */
public class HandyNoteSvgObject extends BSControl {

  private static final long serialVersionUID = 1L;

  public String svgName;
}
