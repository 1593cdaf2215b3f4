package com.dorlanex.handyNote.widget.identifiableShape;

import com.dorlanex.handyNote.object.model.HandyNoteShapeObject;

/**
 * A shape drawn by the shape tool; its outline follows its shapeId and size.
 */
public class IdentifiableShapeMode extends HandyNoteShapeObject {

  private static final long serialVersionUID = 1L;
}
