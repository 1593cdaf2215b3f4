package com.dorlanex.handyNote.photo.widget;

import android.content.Context;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.photo.PhotoFrameRect;
import com.dorlanex.handyNote.widget.BSView;

import unnamed.DocContainer;
import unnamed.FrameBuilder;
import unnamed.LayoutInfo;
import unnamed.PhotoFrameInfo;
import unnamed.PhotoFrameManager;

/**
 * The view of a photo container: its frame views, each on the template rect of its index.
 */
public class PhotoContainerView extends BSView implements DocContainer {

  private PhotoFrameInfo frameInfo;

  public PhotoContainerView(Context context) {
    super(context);
  }

  @Override
  public BSControl getModel() {
    return getControl();
  }

  /**
   * The template applied, looked up again when the container's template id changes.
   */
  public PhotoFrameInfo getFrameInfo() {
    PhotoContainerModel m = (PhotoContainerModel) getControl();
    if (m == null) {
      return null;
    }
    if (frameInfo == null || !frameInfo.id.equalsIgnoreCase(m.photoframeid)) {
      frameInfo = PhotoFrameManager.findFrameInfo(m.photoframeid);
    }
    return frameInfo;
  }

  /**
   * Places each frame on the template rect of its index and moves its view there.
   */
  public void layoutFrames() {
    PhotoFrameInfo info = getFrameInfo();
    for (BSControl c : ((PhotoContainerModel) getControl()).getObjectManager().getObjects()) {
      if (c instanceof FrameModel) {
        PhotoFrameRect r = info == null ? null : info.getRect(((FrameModel) c).index);
        if (r != null) {
          FrameBuilder.place((FrameModel) c, getControl(), r);
        }
        if (c.getDefaultView() instanceof BSView) {
          ((BSView) c.getDefaultView()).update(LayoutInfo.Location.of(c));
        }
      }
    }
  }

  /**
   * The first frame view, or null when the container has none.
   */
  public FrameView getDefaultFrameView() {
    for (int i = 0; i < getChildCount(); i++) {
      View v = getChildAt(i);
      if (v instanceof FrameView) {
        return (FrameView) v;
      }
    }
    return null;
  }

  /**
   * A container that may not be selected answers no touch.
   */
  @Override
  public boolean hitTest(int x, int y) {
    return ((PhotoContainerModel) getControl()).allowSelect && super.hitTest(x, y);
  }

  @Override
  public boolean isResizable() {
    PhotoContainerModel m = (PhotoContainerModel) getControl();
    return !m.locked && !m.fixed_wh;
  }
}
