package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The display of a context: its metrics, dp to pixels, and whether the screen is wide enough for
 * the page menu.
 */
public class DisplayHolder {
  private final Context context;

  private DisplayHolder(Context context) {
    this.context = context;
  }

  public static DisplayHolder get(Context context) {
    return new DisplayHolder(context);
  }

  public DisplayMetrics getMetrics() {
    return context.getResources().getDisplayMetrics();
  }

  /**
   * Page mode is a screen at least 600 dp on its shortest side (a tablet), with room for the page
   * menu's six items.
   */
  public boolean isPageMode() {
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  /**
   * For example 48 dp is 96 px at density 2.0.
   */
  public int dipToPx(int dp) {
    return Math.round(dp * getMetrics().density);
  }
}
