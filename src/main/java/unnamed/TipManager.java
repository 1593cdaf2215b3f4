package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Short hints shown above a view; the text is the string resource named like the tip.
 */
public class TipManager {

  private static TipManager instance;

  private PopupWindow tip;

  public static synchronized TipManager getInstance() {
    if (instance == null) {
      instance = new TipManager();
    }
    return instance;
  }

  /**
   * Shows the tip key above anchor after delay ms, in place of the tip shown before; a tap
   * outside closes it.
   */
  public void showTip(final String key, final View anchor, long delay) {
    anchor.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (anchor.getWindowToken() == null) {
          return;
        }
        TextView text = new TextView(anchor.getContext());
        text.setText(TopMenuManager.getStringResource(key));
        text.setTextColor(0xFFFFFFFF);
        text.setBackgroundColor(0xCC333333);
        text.setPadding(16, 8, 16, 8);
        if (tip != null) {
          tip.dismiss();
        }
        tip = new PopupWindow(text, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        tip.setOutsideTouchable(true);
        tip.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
      }
    }, delay);
  }
}
