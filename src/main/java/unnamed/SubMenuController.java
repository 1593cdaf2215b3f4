package unnamed;

import android.content.Context;
import android.view.View;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.page.PageListPanel;
import com.dorlanex.handyNote.photo.PhotoFrameTemplates;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sub menus: which items each menu key lists, their actions, and the popups and panels that
 * show them.
 */
public class SubMenuController {

  /**
   * Menu key to the keys of its sub menu items.
   */
  public static final Map<String, String[]> subMenuGroups = new HashMap<String, String[]>();

  /**
   * The same in landscape, where a key is listed here.
   */
  public static final Map<String, String[]> subMenuLandscapeGroups = new HashMap<String, String[]>();

  /**
   * Sub menu key to the edit mode its item puts the page in.
   */
  public static final Map<String, Long> subMenuTypeIds = new HashMap<String, Long>();

  /**
   * The model kept by the copy action, pasted by PasteAction.
   */
  static BSControl copied;

  static {
    // Before key activation the page menu and the resource panel list these; registerMenus
    // replaces the page menu.
    subMenuGroups.put("top_menu_page", new String[] { "sub_menu_page_new", "sub_menu_page_delete", "sub_menu_page_copy", "sub_menu_page_past" });
    subMenuGroups.put("top_menu_resource", new String[] { "top_menu_resource_image", "top_menu_resource_shape", "top_menu_resource_symbol",
        "top_menu_resource_widget" });
  }

  /**
   * Registers the sub menu actions; runs after the top menu actions are registered, so the
   * actions delegated to are there.
   */
  public static void init() {
    RTVUtils.register("sub_menu_page_new", new DelegateAction("top_menu_page_new"));
    RTVUtils.register("sub_menu_page_delete", new RunAction(DocOpener::deletePage));
    RTVUtils.register("sub_menu_page_copy", new RunAction(DocOpener::copyPage));
    RTVUtils.register("sub_menu_page_past", new RunAction(DocOpener::pastePage));
    RTVUtils.register("sub_menu_select_rect", new DelegateAction("top_menu_select"));
    RTVUtils.register("sub_menu_select_free_lasso", new DelegateAction("top_menu_free_lasso"));
    RTVUtils.register("sub_menu_select_normal", new DelegateAction("top_menu_normal"));
    RTVUtils.register("sub_menu_page_list", new DelegateAction("top_menu_page_list"));
    RTVUtils.register("sub_menu_page_back", new RunAction(() -> new TopMenuManager.BackAction().perform()));
    RTVUtils.register("sub_menu_resource_symbol", new DelegateAction("top_menu_resource_symbol"));
    RTVUtils.register("sub_menu_resource_photoframe", new RunAction(() -> {
      TopMenuManager.setMenuVisible(false);
      PhotoFrameTemplates.showPicker(AppContext.getContext());
    }));
    RTVUtils.register("top_menu_object_copy", new CopyAction());
  }

  /**
   * The keys key's sub menu lists: its landscape group in landscape, else its group, else the
   * menuItemInfos whose parent is key (by mode, then key).
   */
  static List<String> getKeys(String key) {
    String[] keys = AppContext.isLandscape() ? subMenuLandscapeGroups.get(key) : null;
    if (keys == null) {
      keys = subMenuGroups.get(key);
    }
    if (keys != null) {
      return Arrays.asList(keys);
    }
    List<String> list = new ArrayList<String>();
    for (Map.Entry<String, TopMenuManager.MenuItemInfo> e : TopMenuManager.menuItemInfos.entrySet()) {
      if (key != null && key.equals(e.getValue().parentMenuId)) {
        list.add(e.getKey());
      }
    }
    Collections.sort(list, new Comparator<String>() {
      @Override
      public int compare(String a, String b) {
        int c = Long.compare(TopMenuManager.menuItemInfos.get(a).typeId, TopMenuManager.menuItemInfos.get(b).typeId);
        return c != 0 ? c : a.compareTo(b);
      }
    });
    return list;
  }

  /**
   * The items of key's sub menu, each with its title, icon and registered action.
   */
  static List<MenuItemData.ToolItem> getItems(String key) {
    Context context = AppContext.getContext();
    List<MenuItemData.ToolItem> items = new ArrayList<MenuItemData.ToolItem>();
    for (String k : getKeys(key)) {
      MenuItemData.ToolItem item = MenuItemData.find(k);
      if (item == null) {
        item = new MenuItemData.ToolItem();
        item.menuKey = k;
        item.title = TopMenuManager.getStringResource(k);
        item.icon = TopMenuManager.getDrawableResource(k);
      } else {
        item.title = context.getResources().getString(item.labelId);
        item.icon = context.getResources().getDrawable(item.iconId);
      }
      item.action = TopMenuManager.getMenuAction(k);
      items.add(item);
    }
    return items;
  }

  /**
   * Shows key's sub menu as a popup under anchor; its items run with anchor as their anchorView.
   * A key without items shows nothing.
   */
  public static void showMenu(String key, View anchor) {
    List<MenuItemData.ToolItem> items = getItems(key);
    if (anchor != null && !items.isEmpty()) {
      PopupMenuHelper.getInstance().show(anchor, items);
    }
  }

  /**
   * Shows the page list for top_menu_page_list, else key's panel (or its sub menu as a row) in
   * the sub menu panel.
   */
  public static void showPanel(String key, View anchor) {
    if ("top_menu_page_list".equals(key)) {
      PageListPanel.show(AppContext.getContext());
    } else {
      TopMenuManager.performMenuAction(key);
    }
  }

  /**
   * Opens the page list of the open document with each page's picture.
   */
  public static void showPagePreview(Context context) {
    PageListPanel.showPreview(context);
  }

  /**
   * Closes the sub menu popup and forgets the copied object; the page screen is gone.
   */
  public static void release() {
    PopupMenuHelper.getInstance().dismiss();
    copied = null;
  }

  /**
   * A sub menu item's action; it closes the sub menu popup when done.
   */
  public static class SubMenuAction extends TopMenuManager.MenuAction {

    public void hideSubMenu() {
      PopupMenuHelper.getInstance().dismiss();
    }
  }

  /**
   * Runs the action registered for another key, with this item's anchorView.
   */
  static final class DelegateAction extends SubMenuAction {
    private final String key;

    DelegateAction(String key) {
      this.key = key;
    }

    @Override
    public void perform() {
      hideSubMenu();
      TopMenuManager.MenuAction action = TopMenuManager.getMenuAction(key);
      if (action != null) {
        action.anchorView = anchorView;
        action.perform();
      }
    }
  }

  /**
   * Runs a task of the page screen.
   */
  static final class RunAction extends SubMenuAction {
    private final Runnable task;

    RunAction(Runnable task) {
      this.task = task;
    }

    @Override
    public void perform() {
      hideSubMenu();
      task.run();
    }
  }

  /**
   * Keeps the model of the selected object for PasteAction; the floating toolbar of a selected
   * object runs it, registered under top_menu_object_copy next to top_menu_object_past.
   */
  static final class CopyAction extends SubMenuAction {
    @Override
    public void perform() {
      hideSubMenu();
      DraggableView view = ViewManager.getSelectedView();
      if (view != null && view.getControl() != null) {
        copied = view.getControl();
      }
    }
  }

  /**
   * Inserts a copy of the copied object into the page, as one undoable edit: the copy and the
   * objects inside it get new ids through DocOpener.renew, which copies a file only where the
   * model's copyResource does (a contact's photo); other copies, a graffiti's say, share the
   * original's file. The copy sits a little below and right of the original. Without a copied
   * object or a page, nothing happens.
   */
  public static class PasteAction extends SubMenuAction {
    @Override
    public void perform() {
      hideSubMenu();
      NotePage page = AppContext.getNotePage();
      if (copied == null || page == null) {
        return;
      }
      BSControl copy = deepCopy(copied);
      DocOpener.renew(copy);
      int offset = DisplayHolder.get(page.getContext()).dipToPx(16);
      copy.left += offset;
      copy.top += offset;
      new ObjectInserter(page, copy).insert();
      page.getSelectionController().setSelectedId(copy.id);
    }
  }

  /**
   * A copy of model through serialization, without its parent; the view is not copied.
   */
  static BSControl deepCopy(BSControl model) {
    com.dorlanex.handyNote.object.model.Container parent = model.getParent();
    model.setParent(null);
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      ObjectOutputStream out = new ObjectOutputStream(bytes);
      out.writeObject(model);
      out.close();
      ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
      return (BSControl) in.readObject();
    } catch (Exception e) {
      throw new IllegalStateException("cannot copy " + model.getClass().getName(), e);
    } finally {
      model.setParent(parent);
    }
  }
}
