/*
 * Holds one pen stroke for the canvas view as public fields: type, colour, alpha, thickness,
 * per-point weights, points and alignment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * A pen stroke of the canvas view.
 */
public class CanvasShape extends CanvasObject {

  public int type;

  public int color;

  public int alpha;

  public float thickness;

  /**
   * Weights and points keep the caller's arrays, so later changes to those arrays show here.
   */
  public float[] weights;

  public PointF[] points;

  public int align;

  public CanvasShape(int type, int color, int alpha, float thickness, float[] weights, PointF[] points, int align,
      Bitmap texture) {
    this.type = type;
    this.color = color;
    this.alpha = alpha;
    this.thickness = thickness;
    this.weights = weights;
    this.points = points;
    this.align = align;
  }
}
