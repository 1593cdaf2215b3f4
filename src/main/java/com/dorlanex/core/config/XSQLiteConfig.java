package com.dorlanex.core.config;

import android.content.Context;

/**
 * The SQLite set-up step of the start. DataManager.init, which runs before it, has already opened
 * the database with its tables, so there is nothing left for it to set.
 */
public class XSQLiteConfig {
  public XSQLiteConfig(Context context) {
  }
}
