/*
 * Draws a frame template over the page, outlining each rect and centring a numbered tip bitmap in
 * each rect not yet used. The template is looked up by the model's id and cached. Rects are in
 * page coordinates, so each one is shifted by the control's left and top into this view's own
 * coordinates.
 */
package com.dorlanex.handyNote.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dorlanex.handyNote.widget.BSView;

import unnamed.PhotoFrameInfo;
import unnamed.PhotoFrameManager;
import unnamed.R;

/**
 * The page's frame overlay: the rects of its template, each unused one with its numbered tip.
 */
public class PhotoFrameView extends BSView {

  private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private PhotoFrameInfo frameInfo;

  public PhotoFrameView(Context context) {
    super(context);
    // FrameLayout skips onDraw by default, so without this call the rects would never be drawn.
    setWillNotDraw(false);
    rectPaint.setStyle(Paint.Style.STROKE);
    rectPaint.setStrokeWidth(2);
    rectPaint.setColor(context.getResources().getColor(R.color.photo_frame_rect));
  }

  public PhotoFrameModel getFrameModel() {
    return (PhotoFrameModel) getControl();
  }

  public PhotoFrameModel getModel() {
    return getFrameModel();
  }

  /**
   * The template shown; loaded once, so the rects' used flags stay with this view.
   */
  public PhotoFrameInfo getFrameInfo() {
    PhotoFrameModel model = getFrameModel();
    if (frameInfo == null && model != null) {
      // A failed lookup leaves frameInfo null, so the lookup is tried again on the next call.
      frameInfo = PhotoFrameManager.findFrameInfo(model.photoframeid);
    }
    return frameInfo;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    PhotoFrameInfo info = getFrameInfo();
    if (info == null) {
      return;
    }
    int dx = getControl().left;
    int dy = getControl().top;
    for (int i = 0; i < info.getRectCount(); i++) {
      PhotoFrameRect r = info.getRect(i);
      canvas.drawRect(r.left - dx, r.top - dy, r.right - dx, r.bottom - dy, rectPaint);
      // Tips are numbered from 1, so rect 0 shows tip 1. When the used array is null, every rect
      // counts as unused and gets a tip.
      Bitmap tip = info.used != null && info.used[i] ? null : PhotoFrameManager.loadTipBitmap(getContext(), i + 1);
      if (tip != null) {
        // Centres the tip in the rect. For example, a 40-wide tip in a rect spanning 100 to 200
        // goes at x = 100 + (100 - 40) / 2 = 130.
        int[] pos = r.getPosition(new int[] { tip.getWidth(), tip.getHeight() });
        canvas.drawBitmap(tip, pos[0] - dx, pos[1] - dy, null);
      }
    }
  }
}
