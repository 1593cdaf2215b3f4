package unnamed;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

/**
 * Short hints shown once each above a view; the text is the string resource named like the tip.
 */
public class TipManager {

  private static TipManager instance;

  private final Set<String> shown = new HashSet<String>();

  private PopupWindow tip;

  public static synchronized TipManager getInstance() {
    if (instance == null) {
      instance = new TipManager();
    }
    return instance;
  }

  /**
   * Shows the tip key above anchor after delay ms; a tip already shown is not shown again.
   */
  public void showTip(final String key, final View anchor, long delay) {
    if (!shown.add(key)) {
      return;
    }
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
        tip.setTouchable(true);
        text.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            tip.dismiss();
          }
        });
        tip.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
      }
    }, delay);
  }
}
