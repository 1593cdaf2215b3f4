package com.dorlanex.handyNote.object.model;

/**
 * A video: vedioUri is its file path.
 */
public class HandyNoteVedioObject extends BSControl {

  private static final long serialVersionUID = 1L;

  public String vedioUri;

  public String vedioName;

  public String vedioAuthor;

  public String vedioMime;

  public float angle;
}
