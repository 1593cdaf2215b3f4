package com.dorlanex.handyNote.page.view;

import unnamed.TopMenuManager;

/**
 * The page screen's root: sketching over the whole page.
 */
public class RootView {

  /**
   * Hides the bars and opens the sketch input panel in edit mode; the full screen button brings
   * the bars back.
   */
  public static void openSketch() {
    TopMenuManager.hidePanels();
    TopMenuManager.performMenuAction("sub_menu_resource_sketch");
  }
}
