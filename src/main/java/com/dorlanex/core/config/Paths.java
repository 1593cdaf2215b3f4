package com.dorlanex.core.config;

import android.os.Environment;

import java.io.File;
import java.util.UUID;

/**
 * The app's folders under external storage, in its storage subdirectory; each is made when first asked for.
 */
public class Paths {
  private static String subDirectory = "com.dorlanex";

  public static void setAppbodyExternalStorageSubDirectory(String dir) {
    subDirectory = dir;
  }

  private static String dir(String name) {
    File d = new File(new File(Environment.getExternalStorageDirectory(), subDirectory), name);
    d.mkdirs();
    return d.getPath();
  }

  /**
   * The folder of the page pictures, each named "<pageId>.png".
   */
  public static String pageBitmapPath() {
    return dir("pages");
  }

  /**
   * The folder of the page object files, each named "<pageId>.xml".
   */
  public static String pageDataPath() {
    return dir("pagedata");
  }

  /**
   * The PNG file of a handwriting character by its name.
   */
  public static String getHandwritingCharacterFile(String name) {
    return dir("handwriting") + "/" + name + ".png";
  }

  /**
   * The file of a contact photo by its uri name.
   */
  public static String getContatcPhotoFile(String uri) {
    return dir("contact") + "/" + uri;
  }

  /**
   * A new contact photo uri name, unlike any other.
   */
  public static String genContatcPhotoUri() {
    return UUID.randomUUID().toString() + ".png";
  }
}
