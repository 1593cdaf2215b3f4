package com.dorlanex.handyNote.themeManage;

/**
 * The app's themes; this build has the one built-in theme, so it only tracks whether it is set up.
 */
public class ThemeManager {
  private static final ThemeManager instance = new ThemeManager();

  private boolean ready;

  public static ThemeManager getInstance() {
    return instance;
  }

  public void init() {
    ready = true;
  }

  public void release() {
    ready = false;
  }
}
