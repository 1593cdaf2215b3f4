/*
 * Holds one canvas-view bitmap with the rectangle it covers and a thickness, storing the
 * references as given.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.RectF;

/**
 * A bitmap of the canvas view.
 */
public class CanvasBitmap extends CanvasObject {

  public Bitmap bitmap;

  public RectF rect;

  public float thickness;

  public CanvasBitmap(Bitmap bitmap, RectF rect, float thickness) {
    this.bitmap = bitmap;
    this.rect = rect;
    this.thickness = thickness;
  }
}
