package unnamed;

import android.widget.PopupWindow;

/**
 * The toolbar floating over the page; the menus close it when they hide the panels.
 */
public class FloatingToolbar {

  /**
   * The floating toolbar shown now, or null.
   */
  public static PopupWindow window;

  public static boolean isShowing() {
    return window != null && window.isShowing();
  }

  public static void dismiss() {
    if (window != null) {
      window.dismiss();
      window = null;
    }
  }
}
