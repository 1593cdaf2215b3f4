package unnamed;

/**
 * A point with float coordinates.
 */
public class FloatPoint {

  public float x;

  public float y;

  public FloatPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
