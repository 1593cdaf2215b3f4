package com.dorlanex.handyNote.activity;

import android.app.Activity;

import unnamed.TopMenuManager;

/**
 * Base of the app's screens with menus.
 */
public class BSActivity extends Activity {

  /**
   * Called before going back: closes the popups and ends any editing.
   */
  public void prepareBack() {
    TopMenuManager.dismissPopup();
    TopMenuManager.resetMenuState();
  }
}
