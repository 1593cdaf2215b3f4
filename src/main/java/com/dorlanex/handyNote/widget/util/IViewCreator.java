package com.dorlanex.handyNote.widget.util;

import com.dorlanex.handyNote.object.model.BSControl;

import unnamed.DocContainer;
import unnamed.DraggableView;

/**
 * Builds the view of one kind of model and attaches it to a container.
 */
public interface IViewCreator {

  DraggableView create(DocContainer pageView, BSControl control);
}
