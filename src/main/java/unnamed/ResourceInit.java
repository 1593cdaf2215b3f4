package unnamed;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application's resources, bound at start.
 */
public class ResourceInit {
  public static Resources resources;

  public static void init(Context context) {
    resources = context.getResources();
  }
}
