package com.dorlanex.core.config;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

import java.util.Locale;

/**
 * Which files are notes, told by their extension.
 */
public class FormatConfig {

  /**
   * True for a path ending in one of the application's note extensions, in any case.
   */
  public static boolean isNoteMimeType(String path) {
    String p = path.toLowerCase(Locale.US);
    for (String ext : HandyNoteAndroidApplication.getNoteExtensions()) {
      if (p.endsWith(ext)) {
        return true;
      }
    }
    return false;
  }

  /**
   * True for a memo file, ending in ".hmf" in any case.
   */
  public static boolean isMemoHmf(String path) {
    return path.toLowerCase(Locale.US).endsWith(".hmf");
  }
}
