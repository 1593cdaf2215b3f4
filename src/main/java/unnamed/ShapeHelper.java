package unnamed;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/**
 * The geometry of the shapes offered in the shape panel. Shape ids: 0 rectangle, 1 ellipse,
 * 2 triangle, 3 diamond, 4 star, 5 arrow.
 */
public class ShapeHelper {

  public static final int SHAPE_COUNT = 6;

  /**
   * The points and segments of the shape made last.
   */
  public static List<PointF> lastPoints;

  public static String lastSegs;

  /**
   * The outline of shape shapeId fitted into bounds, or null for an unknown id.
   */
  public static ShapeResult buildShape(int shapeId, RectF b) {
    float l = b.left, t = b.top, r = b.right, bt = b.bottom, w = b.width(), h = b.height();
    float cx = b.centerX(), cy = b.centerY();
    float[] p;
    switch (shapeId) {
      case 0:
        p = new float[] { l, t, r, t, r, bt, l, bt };
        break;
      case 1:
        p = new float[48];
        for (int i = 0; i < 24; i++) {
          double a = Math.PI * 2 * i / 24;
          p[i * 2] = cx + (float) Math.cos(a) * w / 2;
          p[i * 2 + 1] = cy + (float) Math.sin(a) * h / 2;
        }
        break;
      case 2:
        p = new float[] { cx, t, r, bt, l, bt };
        break;
      case 3:
        p = new float[] { cx, t, r, cy, cx, bt, l, cy };
        break;
      case 4:
        p = new float[20];
        for (int i = 0; i < 10; i++) {
          double a = -Math.PI / 2 + Math.PI * i / 5;
          float k = i % 2 == 0 ? 0.5f : 0.2f;
          p[i * 2] = cx + (float) Math.cos(a) * w * k;
          p[i * 2 + 1] = cy + (float) Math.sin(a) * h * k;
        }
        break;
      case 5:
        p = new float[] { l, t + h / 3, l + w * 0.6f, t + h / 3, l + w * 0.6f, t, r, cy, l + w * 0.6f, bt,
            l + w * 0.6f, bt - h / 3, l, bt - h / 3 };
        break;
      default:
        return null;
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < p.length; i += 2) {
      if (i > 0) {
        sb.append(';');
      }
      sb.append(Math.round(p[i])).append(',').append(Math.round(p[i + 1]));
    }
    return new ShapeResult(sb.toString(), String.valueOf(p.length / 2));
  }

  /**
   * The points of a "x,y;x,y" list; empty for null or empty text.
   */
  public static List<PointF> parsePoints(String points) {
    List<PointF> list = new ArrayList<PointF>();
    if (StringUtils.isEmpty(points)) {
      return list;
    }
    for (String xy : points.split(";")) {
      String[] v = xy.split(",");
      list.add(new PointF(Float.parseFloat(v[0]), Float.parseFloat(v[1])));
    }
    return list;
  }

  public static void storePoints(List<PointF> points) {
    lastPoints = points;
  }

  public static void storeSegs(String segs) {
    lastSegs = segs;
  }

  /**
   * The closed outlines of points, split by the point counts in segs (all points in one outline
   * when segs is empty).
   */
  public static Path toPath(String points, String segs) {
    List<PointF> list = parsePoints(points);
    Path path = new Path();
    String[] counts = StringUtils.isEmpty(segs) ? new String[] { String.valueOf(list.size()) } : segs.split(",");
    int i = 0;
    for (String n : counts) {
      int end = Math.min(list.size(), i + Integer.parseInt(n.trim()));
      for (int j = i; j < end; j++) {
        if (j == i) {
          path.moveTo(list.get(j).x, list.get(j).y);
        } else {
          path.lineTo(list.get(j).x, list.get(j).y);
        }
      }
      if (end > i) {
        path.close();
      }
      i = end;
    }
    return path;
  }
}
