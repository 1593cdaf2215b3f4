package com.dorlanex.handyNote.note.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.DataManager;
import unnamed.DocSection;

/**
 * Documents and folders (table sections) and their pages (table pages). Folders hold documents
 * only; the top level is the folder ROOT_ID.
 */
public class DocumentDao {

  public static final String ROOT_ID = "root";

  private static SQLiteDatabase db() {
    return DataManager.getInstance().getDatabase();
  }

  /**
   * The folders and documents in folder parentId, newest first. The top level shows the password
   * folder first; it is made there, named passwordFolderName, when missing.
   */
  public static List<DocSection.ShelfData.ShelfEntry> getShelfEntries(String parentId,
      String passwordFolderName) {
    SQLiteDatabase db = db();
    if (ROOT_ID.equals(parentId)) {
      db.execSQL("INSERT OR IGNORE INTO sections(id, name, parentId, isFolder, updated) VALUES(?, ?, ?, 1, 0)",
          new Object[] {PasswordFolderBean.ID, passwordFolderName, ROOT_ID});
    }
    List<DocSection.ShelfData.ShelfEntry> list = new ArrayList<>();
    try (Cursor c = db.rawQuery("SELECT id, name, author, parentId, isFolder, recentPageId, password,"
        + " (SELECT COUNT(*) FROM sections d WHERE d.parentId = s.id AND d.isFolder = 0)"
        + " FROM sections s WHERE parentId = ? ORDER BY id = ? DESC, updated DESC, rowid DESC",
        new String[] {parentId, PasswordFolderBean.ID})) {
      while (c.moveToNext()) {
        DocSection.ShelfData.ShelfEntry e = PasswordFolderBean.isPasswordFolder(c.getString(0))
            ? new PasswordFolderBean() : new DocSection.ShelfData.ShelfEntry();
        e.sectionId = c.getString(0);
        e.name = c.getString(1);
        e.author = c.getString(2);
        e.parentId = c.getString(3);
        e.isFolder = c.getInt(4);
        e.recentPageId = c.getString(5);
        e.password = c.getString(6);
        e.docNum = c.getInt(7);
        list.add(e);
      }
    }
    return list;
  }

  /**
   * A new document with one page (page number 0) in folder parentId; its id.
   */
  public static String createDocument(String name, String parentId) {
    String sectionId = UUID.randomUUID().toString();
    String pageId = UUID.randomUUID().toString();
    SQLiteDatabase db = db();
    db.beginTransaction();
    try {
      db.execSQL("INSERT INTO sections(id, name, parentId, isFolder, recentPageId, updated) VALUES(?, ?, ?, 0, ?, ?)",
          new Object[] {sectionId, name, parentId, pageId, System.currentTimeMillis()});
      db.execSQL("INSERT INTO pages(id, sectionId, pageNo) VALUES(?, ?, 0)", new Object[] {pageId, sectionId});
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
    return sectionId;
  }

  public static int getFolderDocNum(String folderId) {
    return (int) DatabaseUtils.longForQuery(db(),
        "SELECT COUNT(*) FROM sections WHERE parentId = ? AND isFolder = 0", new String[] {folderId});
  }

  /**
   * A new folder in parentId (null: the top level) holding the documents sectionIds; its id.
   */
  public static String createFolder(String name, String parentId, String[] sectionIds) {
    String folderId = UUID.randomUUID().toString();
    db().execSQL("INSERT INTO sections(id, name, parentId, isFolder, updated) VALUES(?, ?, ?, 1, ?)",
        new Object[] {folderId, name, parentId != null ? parentId : ROOT_ID, System.currentTimeMillis()});
    addDocs2Folder(folderId, sectionIds);
    return folderId;
  }

  /**
   * Moves the documents docSectionIds into folder folderId; folders among them stay put.
   */
  public static void addDocs2Folder(String folderId, String[] docSectionIds) {
    long now = System.currentTimeMillis();
    for (String id : docSectionIds) {
      db().execSQL("UPDATE sections SET parentId = ?, updated = ? WHERE id = ? AND isFolder = 0",
          new Object[] {folderId, now, id});
    }
  }

  /**
   * Moves the documents of folder draggedFolderId into targetFolderId and deletes the emptied
   * folder. The password folder is never merged away.
   */
  public static void mergerFolder(String targetFolderId, String draggedFolderId) {
    if (PasswordFolderBean.isPasswordFolder(draggedFolderId) || draggedFolderId.equals(targetFolderId)) {
      return;
    }
    SQLiteDatabase db = db();
    db.beginTransaction();
    try {
      db.execSQL("UPDATE sections SET parentId = ? WHERE parentId = ?", new Object[] {targetFolderId, draggedFolderId});
      db.execSQL("DELETE FROM sections WHERE id = ? AND isFolder = 1", new Object[] {draggedFolderId});
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * The pages of section sectionId in the order orderBy (null: by page number).
   */
  public static List<PageDao> getPageIDsById(String sectionId, String orderBy) {
    List<PageDao> list = new ArrayList<>();
    try (Cursor c = db().query("pages", new String[] {"id"}, "sectionId = ?", new String[] {sectionId},
        null, null, orderBy != null ? orderBy : "pageNo")) {
      while (c.moveToNext()) {
        list.add(new PageDao(c.getString(0)));
      }
    }
    return list;
  }

  public static String getPassword(String sectionId) {
    try (Cursor c = db().rawQuery("SELECT password FROM sections WHERE id = ?", new String[] {sectionId})) {
      return c.moveToFirst() ? c.getString(0) : null;
    }
  }

  public static void setPassword(String sectionId, String password) {
    db().execSQL("UPDATE sections SET password = ? WHERE id = ?", new Object[] {password, sectionId});
  }

  /**
   * Adds page pageId to section sectionId as page number pageNo; the pages from there on move one
   * number up.
   */
  public static void addPage(String sectionId, String pageId, int pageNo) {
    SQLiteDatabase db = db();
    db.beginTransaction();
    try {
      db.execSQL("UPDATE pages SET pageNo = pageNo + 1 WHERE sectionId = ? AND pageNo >= ?",
          new Object[] {sectionId, pageNo});
      db.execSQL("INSERT INTO pages(id, sectionId, pageNo) VALUES(?, ?, ?)", new Object[] {pageId, sectionId, pageNo});
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Deletes page pageId of section sectionId; the pages after it move one number down.
   */
  public static void deletePage(String sectionId, String pageId) {
    SQLiteDatabase db = db();
    db.beginTransaction();
    try {
      db.execSQL("UPDATE pages SET pageNo = pageNo - 1 WHERE sectionId = ?"
          + " AND pageNo > (SELECT pageNo FROM pages WHERE id = ?)", new Object[] {sectionId, pageId});
      db.execSQL("DELETE FROM pages WHERE id = ?", new Object[] {pageId});
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Makes pageId the page that section sectionId opens at.
   */
  public static void setRecentPage(String sectionId, String pageId) {
    db().execSQL("UPDATE sections SET recentPageId = ? WHERE id = ?", new Object[] {pageId, sectionId});
  }
}
