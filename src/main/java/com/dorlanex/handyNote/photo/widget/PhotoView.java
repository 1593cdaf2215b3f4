/*
 * Fills itself with an ImageView that crops the photo to the view's bounds. setControl loads the
 * model's final image URI when it is set, and the original URI otherwise.
 */
package com.dorlanex.handyNote.photo.widget;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;

/**
 * Shows a photo cropped to its frame; the final image when there is one.
 */
public class PhotoView extends BSView {

  private final ImageView image;

  public PhotoView(Context context) {
    super(context);
    image = new ImageView(context);
    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
    addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    // The control must be a PhotoModel; any other type throws ClassCastException. When neither URI
    // is set, the image shown before stays.
    PhotoModel m = (PhotoModel) control;
    String uri = m.final_imageUri != null ? m.final_imageUri : m.imageUri;
    if (uri != null) {
      image.setImageURI(Uri.parse(uri));
    }
  }
}
