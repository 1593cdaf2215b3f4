package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.widget.ImageView;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;


import unnamed.StringUtils;

/**
 * Shows an image object: the file at its final_imageUri, else at its imageUri, stretched over
 * the object's box with its transparency and rotation.
 */
public class HandyNoteImageView extends BSView {

  protected final ImageView imageView;

  public HandyNoteImageView(Context context) {
    super(context);
    imageView = new ImageView(context);
    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
    addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    HandyNoteImageObject image = getImageObject();
    if (image == null) {
      return;
    }
    String path = StringUtils.isEmpty(image.final_imageUri) ? image.imageUri : image.final_imageUri;
    imageView.setImageBitmap(loadBitmap(path, image.width));
    imageView.setImageAlpha(image.Transparency);
    setRotation(image.rotation);
  }

  public HandyNoteImageObject getImageObject() {
    BSControl c = getControl();
    return c instanceof HandyNoteImageObject ? (HandyNoteImageObject) c : null;
  }

  public BSControl getModel() {
    return getControl();
  }

  /**
   * True when the whole image lies inside rect.
   */
  public boolean isInRect(Rect rect) {
    HandyNoteImageObject image = getImageObject();
    return image != null && rect.contains(image.getBoundRect());
  }

  /**
   * The file at path, read at about width pixels wide; null when it cannot be read.
   */
  private static Bitmap loadBitmap(String path, int width) {
    if (StringUtils.isEmpty(path)) {
      return null;
    }
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, o);
    o.inJustDecodeBounds = false;
    o.inSampleSize = 1;
    while (width > 0 && o.outWidth / (o.inSampleSize * 2) >= width) {
      o.inSampleSize *= 2;
    }
    return BitmapFactory.decodeFile(path, o);
  }
}
