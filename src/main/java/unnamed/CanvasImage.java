package unnamed;

import android.graphics.RectF;

/**
 * An image of the canvas view at a point.
 */
public class CanvasImage extends CanvasObject {

  public int color;

  public int x;

  public int y;

  /**
   * Bounds, or null.
   */
  public RectF rect;

  /**
   * File of the fill image, or null.
   */
  public String path;

  public CanvasImage(int color, int x, int y) {
    this.color = color;
    this.x = x;
    this.y = y;
  }
}
