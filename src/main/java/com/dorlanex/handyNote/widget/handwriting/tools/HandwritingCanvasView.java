package com.dorlanex.handyNote.widget.handwriting.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.tools.CreateSpecialImageHandler;
import com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiCreator;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import unnamed.BitmapHasher;
import unnamed.EditModeManager;
import unnamed.EditorHelper;
import unnamed.Stroke;
import unnamed.StrokePainter;

/**
 * The pad of the input panels. When the pen has been lifted for FINISH_DELAY ms the drawing is
 * finished: its strokes, cut to their bounds, go into the text box being written in mode 42, at
 * its cursor, or else become a graffiti on the page; the pad is cleared.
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
   * Puts the drawing inline into the text box being written (as an image, through
   * CreateSpecialImageHandler.createImage), else hands it to
   * HandWritingGraffitiCreator.createGraffiti, and clears the pad; does nothing when the pad is
   * empty.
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
    WordProccessContainerView box = EditorHelper.getEditing();
    if (box != null && EditModeManager.getInstance().getMode() == 42L) {
      String file = Paths.getHandwritingCharacterFile(BitmapHasher.hash(bitmap));
      CreateSpecialImageHandler.createImage(box, null, null, file, bitmap.getWidth(), bitmap.getHeight(), 0, 0);
    } else {
      HandWritingGraffitiCreator.createGraffiti(bitmap);
    }
    bitmap.recycle();
  }
}
