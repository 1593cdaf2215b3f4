package unnamed;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu items that name their title and icon by resource id instead of by their key.
 */
public class MenuItemData {

  /**
   * One entry of a menu bar, sub menu or panel row; a separator shows only a divider.
   */
  public static class ToolItem {
    public String menuKey;
    public int iconId;
    public int labelId;
    public String title;
    public Drawable icon;
    public boolean pinned;
    public TopMenuManager.MenuAction action;
    public boolean isTopMenu;
    public boolean separator;
  }

  private static final Map<String, ToolItem> items = new HashMap<String, ToolItem>();

  /**
   * The item added under menuKey, or null.
   */
  public static ToolItem find(String menuKey) {
    return items.get(menuKey);
  }

  public static void addItem(ToolItem item) {
    items.put(item.menuKey, item);
  }
}
