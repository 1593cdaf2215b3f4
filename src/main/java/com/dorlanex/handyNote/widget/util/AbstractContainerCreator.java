package com.dorlanex.handyNote.widget.util;

import com.dorlanex.handyNote.object.model.BSControl;

import unnamed.DocContainer;
import unnamed.DraggableView;

/**
 * Base of the creators whose views are containers themselves.
 */
public abstract class AbstractContainerCreator implements IViewCreator {

  @Override
  public abstract DraggableView create(DocContainer pageView, BSControl control);
}
