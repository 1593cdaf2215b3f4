package com.dorlanex.handyNote.widget.handwriting.graffiti;

import android.content.Context;

import com.dorlanex.handyNote.widget.HandyNoteImageView;

/**
 * Shows a handwriting graffiti: its image file.
 */
public class HandWritingGraffitiView extends HandyNoteImageView {

  public HandWritingGraffitiView(Context context) {
    super(context);
  }
}
