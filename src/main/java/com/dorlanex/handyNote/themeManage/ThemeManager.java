package com.dorlanex.handyNote.themeManage;

/**
 * The app's themes; this build has only the one built-in theme, so there is nothing to load or free.
 */
public class ThemeManager {
  private static final ThemeManager instance = new ThemeManager();

  public static ThemeManager getInstance() {
    return instance;
  }

  public void init() {
  }

  public void release() {
  }
}
