package com.dorlanex.handyNote.widget.handwriting.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiCreator;

import unnamed.Stroke;
import unnamed.StrokePainter;

/**
 * The handwriting pad of input panel 0. When the pen has been lifted for FINISH_DELAY ms the
 * drawing is finished: its strokes, cut to their bounds, become a graffiti on the page and the
 * pad is cleared.
 */
public class HandwritingCanvasView extends AbstractCanvasView {

  public static final long FINISH_DELAY = 1000;

  private final StrokePainter painter = new StrokePainter();

  private final Runnable finisher = new Runnable() {
    @Override
    public void run() {
      finishDrawing();
    }
  };

  public HandwritingCanvasView(Context context) {
    super(context);
    setBackgroundColor(0xFFFFFFFF);
  }

  @Override
  protected StrokePainter getPainter() {
    return painter;
  }

  @Override
  protected Stroke createStroke() {
    return new Stroke();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    removeCallbacks(finisher);
    boolean handled = super.onTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_UP) {
      postDelayed(finisher, FINISH_DELAY);
    }
    return handled;
  }

  /**
   * Hands the drawing to HandWritingGraffitiCreator.createGraffiti and clears the pad; does
   * nothing when the pad is empty.
   */
  public void finishDrawing() {
    removeCallbacks(finisher);
    RectF b = painter.getBounds();
    if (b.isEmpty()) {
      return;
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.round(b.width()), Math.round(b.height()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.translate(-b.left, -b.top);
    painter.draw(canvas, 1.0F);
    clearCanvas();
    HandWritingGraffitiCreator.createGraffiti(bitmap);
    bitmap.recycle();
  }
}
