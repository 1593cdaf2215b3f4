package unnamed;

import android.graphics.PointF;

/**
 * A pen stroke of the drawing library.
 */
public class SammShape extends SammObject {

  private int color;

  private int style;

  private float size;

  private PointF[] points;

  /**
   * Weight of each point, or null.
   */
  public float[] weights;

  public int align;

  public void setColor(int color) {
    this.color = color;
  }

  /**
   * ARGB colour.
   */
  public int getColor() {
    return color;
  }

  public void setStyle(int style) {
    this.style = style;
  }

  /**
   * Pen style code.
   */
  public int getStyle() {
    return style;
  }

  public void setSize(float size) {
    this.size = size;
  }

  /**
   * Stroke thickness.
   */
  public float getSize() {
    return size;
  }

  public void setPoints(PointF[] points) {
    this.points = points;
  }

  public PointF[] getPoints() {
    return points;
  }

  public float[] getWeights() {
    return weights;
  }
}
