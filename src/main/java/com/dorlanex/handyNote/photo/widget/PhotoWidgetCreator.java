/*
 * Picks the view class for a photo-frame model by the model's type, attaches the new view to the
 * container with that model, and returns it.
 */
package com.dorlanex.handyNote.photo.widget;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.photo.PhotoFrameModel;
import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.widget.BSView;
import com.dorlanex.handyNote.widget.util.AbstractContainerCreator;

import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ViewUtils2;

/**
 * Builds the views of the photo-frame models: overlay, container, frame and photo.
 */
public class PhotoWidgetCreator extends AbstractContainerCreator {

  @Override
  public DraggableView create(DocContainer container, BSControl control) {
    Context ctx = container.getContext();
    BSView v;
    if (control instanceof PhotoFrameModel) {
      v = new PhotoFrameView(ctx);
    } else if (control instanceof PhotoContainerModel) {
      v = new PhotoContainerView(ctx);
    } else if (control instanceof FrameModel) {
      v = new FrameView(ctx);
    } else {
      // Every other control, PhotoModel included, gets a PhotoView, and PhotoView casts its
      // control to PhotoModel.
      v = new PhotoView(ctx);
    }
    ViewUtils2.attachView(container, control, v);
    return v;
  }
}
