package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the strokes of the handwriting pad and draws them.
 */
public class StrokePainter {

  private final List<Stroke> strokes = new ArrayList<Stroke>();

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /** The x of the latest touch on the pad. */
  private float touchX;

  public StrokePainter() {
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(8);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setStrokeJoin(Paint.Join.ROUND);
    paint.setColor(0xFF000000);
  }

  public void clear() {
    strokes.clear();
  }

  public void addStroke(Stroke stroke) {
    strokes.add(stroke);
  }

  public void setTouchX(float x) {
    touchX = x;
  }

  public void draw(Canvas canvas, float scale) {
    canvas.save();
    canvas.scale(scale, scale);
    for (Stroke s : strokes) {
      canvas.drawPath(s.path, paint);
    }
    canvas.restore();
  }

  /**
   * The area the strokes cover, widened by the pen width; empty when there are none.
   */
  public RectF getBounds() {
    RectF all = null;
    RectF r = new RectF();
    for (Stroke s : strokes) {
      s.path.computeBounds(r, true);
      if (all == null) {
        all = new RectF(r);
      } else {
        all.set(Math.min(all.left, r.left), Math.min(all.top, r.top), Math.max(all.right, r.right),
            Math.max(all.bottom, r.bottom));
      }
    }
    if (all == null) {
      all = new RectF();
    } else {
      float half = paint.getStrokeWidth() / 2 + 1;
      all.inset(-half, -half);
    }
    return all;
  }
}
