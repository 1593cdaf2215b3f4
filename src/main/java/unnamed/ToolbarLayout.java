package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu bar of the page screen: the top bar lists TopMenuManager.getMenuItems(true), the bottom
 * bar getMenuItems(false), each item showing its icon over its title.
 */
public class ToolbarLayout extends HorizontalScrollView {

  private final boolean isTopMenu;

  private final LinearLayout items;

  /**
   * Title, action, pin and separator of each item shown.
   */
  private List<Object> shown;

  public ToolbarLayout(Context context, boolean isTopMenu) {
    super(context);
    this.isTopMenu = isTopMenu;
    items = new LinearLayout(context);
    items.setOrientation(LinearLayout.HORIZONTAL);
    setBackgroundColor(isTopMenu ? 0xFFE3E7EC : 0xFFECE8E3);
    setHorizontalScrollBarEnabled(false);
    addView(items, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
  }

  /**
   * The item views and separators in bar order.
   */
  public LinearLayout getItems() {
    return items;
  }

  /**
   * Lists the items of the current menu groups again, when they differ from those shown: the
   * item views stay, and with them a tapped item that anchors a popup.
   */
  public void reload() {
    List<MenuItemData.ToolItem> list = TopMenuManager.getMenuItems(isTopMenu);
    List<Object> state = new ArrayList<Object>();
    for (MenuItemData.ToolItem item : list) {
      state.add(Arrays.asList(item.title, item.action, item.pinned, item.separator));
    }
    if (state.equals(shown)) {
      return;
    }
    shown = state;
    items.removeAllViews();
    int size = DisplayHolder.get(getContext()).dipToPx(48);
    for (MenuItemData.ToolItem item : list) {
      if (item.separator) {
        View separator = new View(getContext());
        separator.setTag(item);
        separator.setBackgroundColor(0xFF9AA0A6);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, size * 3 / 4);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.leftMargin = size / 8;
        lp.rightMargin = size / 8;
        items.addView(separator, lp);
        continue;
      }
      if (item.menuKey == null && item.action != null) {
        item.menuKey = RTVUtils.keyOf(item.action);
      }
      final View v = itemView(getContext(), item);
      final MenuItemData.ToolItem tapped = item;
      v.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          run(tapped, view);
        }
      });
      items.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));
    }
  }

  /**
   * The view of one menu item: its icon over its title, a pinned item marked on the right. The
   * item is the view's tag.
   */
  static TextView itemView(Context context, MenuItemData.ToolItem item) {
    TextView v = new TextView(context);
    v.setTag(item);
    v.setText(item.title);
    v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
    v.setTextColor(0xFF202124);
    v.setGravity(Gravity.CENTER);
    v.setPadding(8, 2, 8, 2);
    if (item.icon != null) {
      int size = DisplayHolder.get(context).dipToPx(24);
      item.icon.setBounds(0, 0, size, size);
    }
    v.setCompoundDrawables(null, item.icon, item.pinned ? pinMark(context) : null, null);
    v.setBackgroundResource(R.drawable.menu_item_bg_selector);
    v.setFocusable(true);
    return v;
  }

  private static android.graphics.drawable.Drawable pinMark(Context context) {
    android.graphics.drawable.Drawable pin = context.getResources().getDrawable(R.drawable.menu_pin);
    int size = DisplayHolder.get(context).dipToPx(6);
    pin.setBounds(0, 0, size, size);
    return pin;
  }

  /**
   * Runs the item's action with anchor as its anchorView.
   */
  static void run(MenuItemData.ToolItem item, View anchor) {
    if (item.action != null) {
      item.action.anchorView = anchor;
      item.action.perform();
    }
  }

  /**
   * Rebuilds both bars of the page screen, for the groups of the current mode and orientation.
   */
  public static void update() {
    FrameLibrary frame = AppContext.getRootFrame();
    if (frame != null) {
      frame.getTopBar().reload();
      frame.getBottomBar().reload();
    }
  }

  /**
   * Marks again the menu item selected before the bars were rebuilt: the new item view with the
   * same action becomes TopMenuManager.selectedMenuView.
   */
  public static void refresh() {
    FrameLibrary frame = AppContext.getRootFrame();
    View selected = TopMenuManager.selectedMenuView;
    if (frame == null || selected == null || !(selected.getTag() instanceof MenuItemData.ToolItem)) {
      return;
    }
    TopMenuManager.MenuAction action = ((MenuItemData.ToolItem) selected.getTag()).action;
    for (ToolbarLayout bar : new ToolbarLayout[] { frame.getTopBar(), frame.getBottomBar() }) {
      for (int i = 0; i < bar.items.getChildCount(); i++) {
        View v = bar.items.getChildAt(i);
        Object tag = v.getTag();
        if (v != selected && action != null && tag instanceof MenuItemData.ToolItem && ((MenuItemData.ToolItem) tag).action == action) {
          TopMenuManager.selectedMenuView = v;
          v.setBackgroundResource(R.drawable.menu_item_bg_selected_selector);
          return;
        }
      }
    }
  }
}
