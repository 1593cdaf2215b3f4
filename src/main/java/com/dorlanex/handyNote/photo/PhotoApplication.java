package com.dorlanex.handyNote.photo;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * The photo flavour of the application; its free build says whether it is the free version.
 */
public class PhotoApplication extends HandyNoteAndroidApplication {

  public boolean isFreeVersion() {
    return false;
  }
}
