package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Shows a sub menu as a popup list under the menu item that opened it.
 */
public class PopupMenuHelper {

  private static PopupMenuHelper instance;

  private PopupWindow popup;

  public static synchronized PopupMenuHelper getInstance() {
    if (instance == null) {
      instance = new PopupMenuHelper();
    }
    return instance;
  }

  /**
   * Replaces the popup shown before. A tap on an item runs its action with anchor as its
   * anchorView, then closes the popup unless the action opened another one.
   */
  public PopupWindow show(final View anchor, List<MenuItemData.ToolItem> items) {
    Context context = anchor.getContext();
    LinearLayout list = new LinearLayout(context);
    list.setOrientation(LinearLayout.VERTICAL);
    list.setBackgroundColor(0xFFF5F5F5);
    for (final MenuItemData.ToolItem item : items) {
      View v = ToolbarLayout.itemView(context, item);
      v.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PopupWindow shown = popup;
          ToolbarLayout.run(item, anchor);
          if (popup == shown) {
            dismiss();
          }
        }
      });
      list.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    window.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
    window.setOutsideTouchable(true);
    TopMenuManager.showPopup(window);
    popup = window;
    if (anchor.getWindowToken() != null) {
      window.showAsDropDown(anchor);
    }
    return window;
  }

  public void dismiss() {
    if (popup != null) {
      popup.dismiss();
      popup = null;
    }
  }
}
