package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class KeyboardUtils {

  /**
   * True while the input method is taking text from a view of this context.
   */
  public static boolean isShowing(Context context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    return imm != null && imm.isAcceptingText();
  }

  public static void hide(Activity activity) {
    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View focus = activity.getCurrentFocus();
    if (focus == null) {
      focus = activity.getWindow().getDecorView();
    }
    if (imm != null) {
      imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
  }
}
