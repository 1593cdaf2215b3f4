package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The toolbar floating next to the object a tap selected on the page. Its one item, Copy, runs
 * the top_menu_object_copy action; it hides when the selection changes or clears.
 */
public class FloatingToolbar {

  private static PopupWindow popup;

  /**
   * Shows the toolbar under the object view anchor, in place of the one shown before.
   */
  public static void show(View anchor) {
    dismiss();
    if (anchor.getWindowToken() == null) {
      return;
    }
    final MenuItemData.ToolItem copy = new MenuItemData.ToolItem();
    copy.menuKey = "top_menu_object_copy";
    copy.title = TopMenuManager.getStringResource(copy.menuKey);
    copy.action = TopMenuManager.getMenuAction(copy.menuKey);
    View item = ToolbarLayout.itemView(anchor.getContext(), copy);
    item.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ToolbarLayout.run(copy, v);
        dismiss();
      }
    });
    popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    popup.setBackgroundDrawable(new ColorDrawable(0xFFF5F5F5));
    popup.showAsDropDown(anchor);
  }

  public static boolean isShowing() {
    return popup != null && popup.isShowing();
  }

  public static void dismiss() {
    if (popup != null) {
      popup.dismiss();
      popup = null;
    }
  }
}
