package unnamed;

import android.graphics.Path;

/**
 * One pen stroke of the handwriting pad.
 */
public class Stroke {

  public final Path path = new Path();

  public void moveTo(float x, float y) {
    path.moveTo(x, y);
  }

  public void lineTo(float x, float y) {
    path.lineTo(x, y);
  }
}
