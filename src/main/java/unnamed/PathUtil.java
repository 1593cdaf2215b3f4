package unnamed;

import android.graphics.Path;

import java.util.List;

/**
 * Builds drawing paths from point lists.
 */
public class PathUtil {

  /**
   * The polygon through the points, closed back to the first. Null under three points, which
   * enclose nothing.
   */
  public static Path buildClosedPath(List<FloatPoint> points) {
    if (points == null || points.size() < 3) {
      return null;
    }
    Path path = new Path();
    path.moveTo(points.get(0).x, points.get(0).y);
    for (int i = 1; i < points.size(); i++) {
      path.lineTo(points.get(i).x, points.get(i).y);
    }
    path.close();
    return path;
  }

  /**
   * A smoothed stroke through the points: each point is the control of a curve to the midpoint
   * of it and the next one, and the stroke ends on the last point. Null without points.
   */
  public static Path buildOpenPath(List<FloatPoint> points) {
    if (points == null || points.isEmpty()) {
      return null;
    }
    Path path = new Path();
    FloatPoint prev = points.get(0);
    path.moveTo(prev.x, prev.y);
    for (int i = 1; i < points.size(); i++) {
      FloatPoint p = points.get(i);
      path.quadTo(prev.x, prev.y, (prev.x + p.x) / 2F, (prev.y + p.y) / 2F);
      prev = p;
    }
    path.lineTo(prev.x, prev.y);
    return path;
  }
}
