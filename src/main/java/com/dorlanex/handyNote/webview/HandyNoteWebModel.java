package com.dorlanex.handyNote.webview;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * A web page shown on the page.
 */
public class HandyNoteWebModel extends BSControl {

  private static final long serialVersionUID = 1L;

  public String web_url;
}
