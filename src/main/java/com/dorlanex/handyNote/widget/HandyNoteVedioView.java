/*
 * Shows a video as one still frame stretched over the view, or a placeholder box with a play
 * triangle when no frame can be taken, and then writes the video's name near the bottom. The frame
 * is read once in setControl through MediaMetadataRetriever from vedioUri, and onDraw only paints
 * the stored bitmap.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;

/**
 * Shows a video: a frame of its file, else a dark box with a play sign, with the video's name
 * below.
 */
public class HandyNoteVedioView extends BSView {

  private Bitmap frame;

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public HandyNoteVedioView(Context context) {
    super(context);
    setWillNotDraw(false);
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    // Cleared first so the previous video's frame does not stay when the new control has no uri or
    // reading fails.
    frame = null;
    if (control instanceof HandyNoteVedioObject && ((HandyNoteVedioObject) control).vedioUri != null) {
      MediaMetadataRetriever r = new MediaMetadataRetriever();
      try {
        r.setDataSource(((HandyNoteVedioObject) control).vedioUri);
        // getFrameAtTime() may return null; onDraw then shows the placeholder.
        frame = r.getFrameAtTime();
      } catch (RuntimeException e) {
        frame = null;
      } finally {
        // Release runs in finally so the retriever is freed on failure too; an error from release
        // itself is ignored.
        try {
          r.release();
        } catch (Exception e) {
          // nothing to free
        }
      }
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int w = getWidth(), h = getHeight();
    if (frame != null) {
      // A null source rect takes the whole bitmap, stretched to w×h without keeping its aspect
      // ratio.
      canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), paint);
    } else {
      canvas.drawColor(0xFF263238);
      paint.setColor(0xFFFFFFFF);
      Path play = new Path();
      // In a 200×100 view the triangle's corners are (80,30), (130,50) and (80,70).
      play.moveTo(w * 0.4f, h * 0.3f);
      play.lineTo(w * 0.65f, h * 0.5f);
      play.lineTo(w * 0.4f, h * 0.7f);
      play.close();
      canvas.drawPath(play, paint);
    }
    BSControl c = getControl();
    if (c instanceof HandyNoteVedioObject && ((HandyNoteVedioObject) c).vedioName != null) {
      paint.setColor(0xFFFFFFFF);
      paint.setTextSize(24);
      // The baseline sits 8 px above the bottom edge, so the name overlays the frame or
      // placeholder.
      canvas.drawText(((HandyNoteVedioObject) c).vedioName, 8, h - 8, paint);
    }
  }
}
