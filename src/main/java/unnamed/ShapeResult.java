package unnamed;

/**
 * The geometry of a shape: its points as "x,y;x,y;..." and the point count of each closed
 * outline as "n,m,...".
 */
public class ShapeResult {

  public String points;

  public String segs;

  public ShapeResult(String points, String segs) {
    this.points = points;
    this.segs = segs;
  }
}
