package com.dorlanex.handyNote.photo.widget;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;

import unnamed.AppContext;
import unnamed.DocContainer;
import unnamed.NotePage;
import unnamed.PageContents;
import unnamed.R;

/**
 * The view of one frame; the photo view of the frame sits inside it.
 */
public class FrameView extends BSView implements DocContainer {

  public FrameView(Context context) {
    super(context);
    setBackgroundResource(R.drawable.photo_frame_bg);
  }

  @Override
  public BSControl getModel() {
    return getControl();
  }

  /**
   * True while the frame is shown on the current page and its model still belongs to its
   * container.
   */
  public boolean isActive() {
    BSControl m = getControl();
    NotePage page = AppContext.getNotePage();
    return getParent() != null && page != null && PageContents.of(getContainer()) == page.getContents()
        && m != null && m.getParent() != null && m.getParent().getObjectManager().getObjects().contains(m);
  }
}
