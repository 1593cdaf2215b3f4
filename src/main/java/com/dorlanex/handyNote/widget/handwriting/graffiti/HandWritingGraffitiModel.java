package com.dorlanex.handyNote.widget.handwriting.graffiti;

import com.dorlanex.handyNote.object.model.HandyNoteImageObject;

/**
 * A drawing from the handwriting pad, kept as an image file.
 */
public class HandWritingGraffitiModel extends HandyNoteImageObject {

  private static final long serialVersionUID = 1L;
}
