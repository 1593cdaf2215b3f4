package com.dorlanex.handyNote.note.database;

import android.content.ContentValues;
import android.database.Cursor;

import unnamed.DataManager;

/**
 * One row of the pages table.
 */
public class PageDao {

  private final String pageId;

  public PageDao(String pageId) {
    this.pageId = pageId;
  }

  public String getPageId() {
    return pageId;
  }

  /**
   * The stored colour of the page; -1 (white) when the page has no row.
   */
  public static int getColor(String pageId) {
    try (Cursor c = DataManager.getInstance().getDatabase().rawQuery("SELECT color FROM pages WHERE id = ?",
        new String[] { pageId })) {
      return c.moveToFirst() ? c.getInt(0) : -1;
    }
  }

  public static void setColor(String pageId, int color) {
    ContentValues values = new ContentValues();
    values.put("color", color);
    DataManager.getInstance().getDatabase().update("pages", values, "id = ?", new String[] { pageId });
  }
}
