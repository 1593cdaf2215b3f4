package com.dorlanex.handyNote.note.database;

import unnamed.DocSection;

/**
 * The one password folder of the shelf (a folder row with id ID); it opens only past its password.
 */
public class PasswordFolderBean extends DocSection.ShelfData.ShelfEntry {

  public static final String ID = "password_folder_1";

  public static boolean isPasswordFolder(String id) {
    return ID.equals(id);
  }
}
