package unnamed;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.HashMap;

/**
 * An image of the drawing library at a position, with named extras such as its fill image.
 */
public class SammImage extends SammObject {

  private int color;

  public final PointF position = new PointF();

  private RectF rect;

  private final HashMap<String, String> extras = new HashMap<String, String>();

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setRect(RectF rect) {
    this.rect = rect;
  }

  /**
   * The bounds, or null.
   */
  public RectF getRect() {
    return rect;
  }

  public void putExtra(String key, String value) {
    extras.put(key, value);
  }

  public String getExtra(String key) {
    return extras.get(key);
  }
}
