package com.dorlanex.handyNote.note.model;

import com.dorlanex.handyNote.object.model.Container;

/**
 * One page of a document: its objects, its section and its place in the section.
 */
public class Page extends Container {

  private static final long serialVersionUID = 1L;

  public String sectionId;

  public int pageNo;

  public void savePage() {
  }

  public void saveBitmap() {
  }
}
