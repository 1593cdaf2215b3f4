/*
 * Builds the note editor's toolbar menus and handles their taps. Static string tables list the
 * menu ids in each group for portrait and landscape, and for page and single layouts. getMenuItems
 * turns those ids into ToolItem entries, each with a title, an icon and the action registered
 * under the same id. registerMenuActions fills the RTVUtils registry that both getMenuItems and
 * getMenuAction read, so it has to run before any menu is built. Most nested MenuAction subclasses
 * end any current editing, switch the page's edit mode, copy that mode into the application's
 * operatorState and route through dispatchMenuAction to the sub-menu panel. The static fields for
 * the highlighted menu view, the tracked popup, the edit-mode flag and the top and bottom panel
 * flags are changed here before the root frame is asked to update its panels.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.activity.BSActivity;
import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.page.view.FullScreenBnt;
import com.dorlanex.handyNote.page.view.RootView;
import com.dorlanex.handyNote.panel.view.ResourcePanelImgView;
import com.dorlanex.handyNote.panel.view.SubMenuPageChangerView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceCombWidgetView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceShapeView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceSymbolView;
import com.dorlanex.handyNote.share.PageShareMainActivity;
import com.dorlanex.handyNote.tools.TextHandler;
import com.dorlanex.handyNote.wordproccess.template.TextTemplateManager;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TopMenuManager
{
  /**
   * The toolbar view that currently has the selected background. selectMenuView moves the
   * highlight from the old view to the new one, and reloadMenu clears the reference.
   */
  public static View selectedMenuView;
  /**
   * Starts at 48 and is replaced by reloadMenu with 48 dip converted to pixels. That pixel value
   * is then copied to AppContext.menuMargin.
   */
  public static int menuMargin = 48;
  /**
   * 1 while in edit mode and 0 otherwise. Only enterEditMode and exitEditMode write it, and
   * isEditMode compares it against 1.
   */
  public static int editMode = 0;
  /**
   * Each inner array is one group, and getMenuItems adds a separator item between consecutive
   * groups. This table has a single group, so it yields four items and no separator; it is used
   * for the top menu in portrait when page mode is off.
   */
  public static String[][] singleMenuGroups = { { "top_menu_undo", "top_menu_redo", "top_menu_selector", "top_menu_page" } };
  /**
   * Used for the top menu in portrait when page mode is on. In landscape the top menu always uses
   * pageLandscapeGroups, whatever the page mode.
   */
  public static String[][] pageMenuGroups = { { "top_menu_page_new", "top_menu_object_past", "top_menu_undo", "top_menu_redo",
      "top_menu_selector", "top_menu_page" } };
  /**
   * Two groups, so the landscape top menu gets one separator after its first two items: 2 + 1 + 5
   * = 8 entries.
   */
  public static String[][] pageLandscapeGroups = { { "top_menu_page_new", "top_menu_page_changer" },
      { "top_menu_object_past", "top_menu_selector", "top_menu_undo", "top_menu_redo", "top_menu_page" } };
  /**
   * Used for the non-top menu in portrait. getMenuItems drops top_menu_audorecord unless the
   * application's isConfigFlagG returns true.
   */
  public static String[][] textMenuGroups = { { "top_menu_text", "top_menu_handwriting_text", "top_menu_freedraw",
      "top_menu_resource", "top_menu_audorecord" } };
  /**
   * Four groups give three separators. That is 3 + 4 + 2 + 1 = 10 items plus 3 separators, 13
   * entries, or 12 when the audio record item is skipped.
   */
  public static String[][] textLandscapeGroups = { { "top_menu_text", "top_menu_handwriting_text", "top_menu_freedraw" },
      { "top_menu_resource_widget", "top_menu_resource_image", "top_menu_resource_shape", "top_menu_resource" },
      { "top_menu_page_list_preview", "top_menu_page_slidshow" }, { "top_menu_audorecord" } };
  /**
   * Only the keys are consulted, through containsKey in getMenuItems, and each value repeats its
   * key. A menu id listed here gets its ToolItem pinned flag set.
   */
  public static final HashMap<String, String> pinnedMenuIds = new HashMap<>();
  // menu id -> operator type and the menu it belongs to
  public static final HashMap<String, MenuItemInfo> menuItemInfos;
  public static PopupWindow popupWindow;
  public static boolean topPanelVisible;
  public static boolean bottomPanelVisible;

  /**
   * Runs once when the class loads. It fills both lookup tables and starts with no tracked popup
   * and both panels visible.
   */
  static
  {
    pinnedMenuIds.put("top_menu_page", "top_menu_page");
    pinnedMenuIds.put("top_menu_selector", "top_menu_selector");
    pinnedMenuIds.put("top_menu_command", "top_menu_command");
    pinnedMenuIds.put("top_menu_resource", "top_menu_resource");
    pinnedMenuIds.put("top_menu_page_list", "top_menu_page_list");
    menuItemInfos = new HashMap<>();
    // Two ids map to type 0, both with parent top_menu_selector. The freedraw and audio record
    // entries have a null parent.
    menuItemInfos.put("top_menu_normal", new MenuItemInfo(0L, "top_menu_selector"));
    menuItemInfos.put("sub_menu_select_rect", new MenuItemInfo(8L, "top_menu_selector"));
    menuItemInfos.put("sub_menu_select_free_lasso", new MenuItemInfo(41L, "top_menu_selector"));
    menuItemInfos.put("sub_menu_select_normal", new MenuItemInfo(0L, "top_menu_selector"));
    menuItemInfos.put("top_menu_freedraw", new MenuItemInfo(36L, null));
    menuItemInfos.put("top_menu_audorecord", new MenuItemInfo(37L, null));
    popupWindow = null;
    topPanelVisible = true;
    bottomPanelVisible = true;
  }

  /**
   * Sets the flag, shows the full screen button, then updates and refreshes the toolbar in that
   * order. Within this class it is called only from the three edit-entering branches of
   * dispatchMenuAction.
   */
  private static void enterEditMode()
  {
    editMode = 1;
    // The full screen button shows only in edit mode.
    FullScreenBnt.setButtonVisibility(View.VISIBLE);
    ToolbarLayout.update();
    ToolbarLayout.refresh();
  }

  /**
   * Reverses enterEditMode. When the current mode is 15 or 42, the modes that TextAction and
   * HandwritingTextAction start editing with, it also returns to mode 0 through clearSelection
   * before the toolbar is rebuilt.
   */
  public static void exitEditMode()
  {
    editMode = 0;
    FullScreenBnt.setButtonVisibility(View.GONE);
    if ((EditModeManager.getInstance().getMode() == 15L) || (EditModeManager.getInstance().getMode() == 42L))
      clearSelection();
    ToolbarLayout.update();
    ToolbarLayout.refresh();
  }

  public static boolean isEditMode()
  {
    return editMode == 1;
  }

  /**
   * Returns the value the actions last stored in operatorState, for example 8 after SelectAction
   * or 0 after NormalAction.
   */
  public static long getSelectedObjectType()
  {
    return HandyNoteAndroidApplication.getInstance().operatorState.get();
  }

  /**
   * Dismisses whatever tracked popup is showing and then remembers the given one; it does not show
   * it. Passing null, as finishIfActivityGone does, just closes and forgets the current popup. An
   * exception from dismiss is printed and ignored, so the field is still replaced.
   */
  public static void showPopup(PopupWindow popup)
  {
    try
    {
      if ((popupWindow != null) && (popupWindow.isShowing()))
        popupWindow.dismiss();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    popupWindow = popup;
  }

  /**
   * Works like showPopup(null), but also closes the menu held by the PopupMenuHelper singleton.
   */
  public static void dismissPopup()
  {
    try
    {
      if ((popupWindow != null) && (popupWindow.isShowing()))
        popupWindow.dismiss();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    popupWindow = null;
    PopupMenuHelper.getInstance().dismiss();
  }

  /**
   * Returns null for ids that have no menuItemInfos entry. isMenuItem relies on the same lookup.
   */
  public static MenuItemInfo getMenuItemInfo(String menuId)
  {
    return menuItemInfos.get(menuId);
  }

  /**
   * HashMap iteration order is unspecified. Only type 0 has two ids here
   * (top_menu_normal and sub_menu_select_normal), so which one comes back is not tied to insertion
   * order. An unknown type gives null.
   */
  public static String getMenuIdByType(long typeId)
  {
    Iterator<String> iterator = menuItemInfos.keySet().iterator();
    while (iterator.hasNext())
    {
      String menuId = iterator.next();
      if (menuItemInfos.get(menuId).typeId == typeId)
        return menuId;
    }
    return null;
  }

  /**
   * A fixed mapping kept separate from menuItemInfos. Types 15 and 5 appear here but have no
   * menuItemInfos entry, so getMenuIdByType returns null for them. Types not listed, such as 40 or
   * 41, give null here.
   */
  public static final String getMenuNameByType(long typeId)
  {
    if (typeId == 15L)
      return "top_menu_text";
    if (typeId == 5L)
      return "top_menu_graf";
    if (typeId == 36L)
      return "top_menu_freedraw";
    if (typeId == 0L)
      return "top_menu_normal";
    if (typeId == 8L)
      return "top_menu_select";
    if (typeId == 37L)
      return "top_menu_audorecord";
    return null;
  }

  public static final boolean isMenuItem(String menuId)
  {
    return menuItemInfos.get(menuId) != null;
  }

  /**
   * isTopMenu picks between the top tables and the text tables, and landscape then overrides the
   * portrait choice. Example: top menu, portrait, page mode gives pageMenuGroups, six items and no
   * separator. Items that MenuItemData.find knows take their title and icon from labelId and
   * iconId. Other items get them by reflection on the id itself, falling back to a single space
   * and a null icon.
   */
  public static ArrayList<MenuItemData.ToolItem> getMenuItems(boolean isTopMenu)
  {
    ArrayList<MenuItemData.ToolItem> menuItems = new ArrayList<>();
    boolean pageMode = DisplayHolder.get(AppContext.getContext()).isPageMode();
    boolean isLandscape = AppContext.isLandscape();
    // This is the portrait choice only. The landscape branch below replaces it whatever pageMode
    // is.
    String[][] groups = isTopMenu ? (pageMode ? pageMenuGroups : singleMenuGroups) : textMenuGroups;
    if (isLandscape)
      groups = isTopMenu ? pageLandscapeGroups : textLandscapeGroups;
    for (int i = 0; i < groups.length; i++)
    {
      for (String menuName : groups[i])
      {
        // The audio record item is left out, along with its action, when isConfigFlagG returns
        // false. The comparison ignores case.
        if ((menuName.equalsIgnoreCase("top_menu_audorecord")) && (!HandyNoteAndroidApplication.getInstance().isConfigFlagG()))
          continue;
        MenuItemData.ToolItem menuItem = MenuItemData.find(menuName);
        if (menuItem == null)
        {
          menuItem = new MenuItemData.ToolItem();
          menuItem.title = getStringResource(menuName);
          menuItem.icon = getDrawableResource(menuName);
        }
        else
        {
          menuItem.title = AppContext.getContext().getResources().getString(menuItem.labelId);
          menuItem.icon = AppContext.getContext().getResources().getDrawable(menuItem.iconId);
        }
        menuItem.pinned = pinnedMenuIds.containsKey(menuName);
        // The action comes from the registry that registerMenuActions fills. An id with no
        // registered action leaves action null.
        menuItem.action = (MenuAction) RTVUtils.get(menuName);
        menuItem.isTopMenu = isTopMenu;
        menuItems.add(menuItem);
      }
      // separator between two groups
      if (i < groups.length - 1)
      {
        MenuItemData.ToolItem menuItem = new MenuItemData.ToolItem();
        menuItem.separator = true;
        menuItems.add(menuItem);
      }
    }
    return menuItems;
  }

  /**
   * When there is no activity or it is finishing, this closes the tracked popup and releases
   * SubMenuController. Otherwise it does nothing.
   */
  public static final void finishIfActivityGone()
  {
    Activity homeActivity = AppContext.getActivity();
    if ((homeActivity == null) || (homeActivity.isFinishing()))
    {
      showPopup(null);
      SubMenuController.release();
    }
  }

  /**
   * Each id gets a new action instance, so top_menu_camary and top_menu_resource_camera hold two
   * separate CameraAction objects. SubMenuController.init runs after every top-level action has
   * been registered.
   */
  public static final void registerMenuActions()
  {
    RTVUtils.register("top_menu_back", new ExitAction());
    RTVUtils.register("top_menu_overview", new OverviewAction());
    RTVUtils.register("top_menu_select", new SelectAction());
    RTVUtils.register("top_menu_normal", new NormalAction());
    RTVUtils.register("top_menu_text", new TextAction());
    RTVUtils.register("top_menu_handwriting_text", new HandwritingTextAction());
    RTVUtils.register("top_menu_graf", new GrafAction());
    RTVUtils.register("top_menu_freedraw", new FreeDrawAction());
    RTVUtils.register("top_menu_audorecord", new AudioRecordAction());
    RTVUtils.register("top_menu_extract", new ExtractAction());
    RTVUtils.register("top_menu_dictionary", new DictionaryAction());
    RTVUtils.register("top_menu_undo", new UndoAction());
    RTVUtils.register("top_menu_redo", new RedoAction());
    RTVUtils.register("top_menu_share", new ShareAction());
    RTVUtils.register("top_menu_camary", new CameraAction());
    RTVUtils.register("top_menu_top_hidden", new TopHiddenAction());
    RTVUtils.register("top_menu_bottom_hidden", new BottomHiddenAction());
    RTVUtils.register("top_menu_doc_page", new DocPageAction());
    RTVUtils.register("top_menu_page", new PageAction());
    RTVUtils.register("top_menu_page_changer", new PageChangerAction());
    RTVUtils.register("top_menu_page_list", new PageListAction());
    RTVUtils.register("top_menu_selector", new SelectorAction());
    RTVUtils.register("top_menu_command", new CommandAction());
    RTVUtils.register("top_menu_resource", new ResourceAction());
    RTVUtils.register("top_menu_arrow", new DevelopingAction());
    RTVUtils.register("top_menu_lasso", new LassoAction());
    RTVUtils.register("top_menu_free_lasso", new FreeLassoAction());
    RTVUtils.register("top_menu_object_past", new ObjectPasteAction());
    RTVUtils.register("top_menu_sketch", new SketchAction());
    RTVUtils.register("top_menu_page_list_preview", new PageListPreviewAction());
    RTVUtils.register("top_menu_page_slidshow", new SlideshowAction());
    RTVUtils.register("top_menu_page_new", new NewPageAction());
    RTVUtils.register("top_menu_resource_image", new ResourceImageAction());
    RTVUtils.register("top_menu_resource_camera", new CameraAction());
    RTVUtils.register("top_menu_resource_shape", new ResourceShapeAction());
    RTVUtils.register("top_menu_resource_widget", new ResourceWidgetAction());
    RTVUtils.register("top_menu_resource_symbol", new ResourceSymbolAction());
    SubMenuController.init();
  }

  /**
   * Returns null both for unknown ids and for registered items that are not MenuAction instances.
   * getMenuItems casts instead.
   */
  public static final MenuAction getMenuAction(String menuId)
  {
    ActionItem action = RTVUtils.get(menuId);
    return (action != null) && (action instanceof MenuAction) ? (MenuAction) action : null;
  }

  /**
   * Same as dispatchMenuAction with the callback flag false, so the menu is always made visible
   * before routing.
   */
  public static void performMenuAction(String menuId)
  {
    dispatchMenuAction(menuId, false);
  }

  /**
   * Returns without effect when there is no root frame or no sub-menu panel. The
   * menuActionCallback flag skips the forced menu visibility and is passed unchanged to
   * subMenuPanel.show.
   */
  public static void dispatchMenuAction(String menuId, boolean menuActionCallback)
  {
    FrameLibrary rootFrame = AppContext.getRootFrame();
    if (rootFrame == null)
      return;
    SubMenuPanel subMenuPanel = rootFrame.getSubMenuPanel();
    if (subMenuPanel == null)
      return;
    if (!(menuActionCallback))
      setMenuVisible(true);
    // Handwriting text and the sketch id open the input panel (0 and 1) instead of the popup menu.
    // Only top_menu_text both hides the panels and still shows the menu. A null id falls through
    // to subMenuPanel.show(null, ...).
    if ((menuId != null) && (menuId.equalsIgnoreCase("top_menu_handwriting_text")))
    {
      rootFrame.openInputPanel(0);
      enterEditMode();
    }
    else if ((menuId != null) && (menuId.equalsIgnoreCase("sub_menu_resource_sketch")))
    {
      rootFrame.openInputPanel(1);
      enterEditMode();
    }
    else
    {
      if ((menuId != null) && (menuId.equalsIgnoreCase("top_menu_text")))
      {
        hidePanels();
        enterEditMode();
      }
      subMenuPanel.show(menuId, menuActionCallback);
    }
  }

  /**
   * Reports false when the root frame or its sub-menu panel is missing. Otherwise it asks the
   * panel directly.
   */
  public static boolean isPanelOpen()
  {
    boolean open = false;
    FrameLibrary rootFrame = AppContext.getRootFrame();
    if (rootFrame == null)
      return open;
    SubMenuPanel subMenuPanel = rootFrame.getSubMenuPanel();
    if (subMenuPanel == null)
      return open;
    open = subMenuPanel.isOpen();
    return open;
  }

  /**
   * Only delegates to reloadMenu.
   */
  public static void refreshMenu()
  {
    reloadMenu();
  }

  /**
   * Does nothing without an activity. Otherwise it closes popups, recomputes the margin for the
   * current display density, forces both panel flags back to visible and reapplies two named
   * panels. It then drops the reference to the highlighted menu view.
   */
  public static void reloadMenu()
  {
    if (AppContext.getActivity() == null)
      return;
    dismissPopup();
    DisplayHolder ui = DisplayHolder.get(AppContext.getActivity());
    menuMargin = ui.dipToPx(48);
    topPanelVisible = true;
    bottomPanelVisible = true;
    // Each showPanel call sets a panel, hides the menu and refreshes, so the menu ends up hidden
    // after both calls.
    showPanel("top_menu_overview_panel");
    showPanel("top_menu_audorecord_panel");
    selectedMenuView = null;
    AppContext.menuMargin = menuMargin;
  }

  /**
   * Acts only when both flags are true. If just one panel is visible, neither flag changes and the
   * frame is not updated. The floating toolbar is dismissed in every case.
   */
  public static void hidePanels()
  {
    if ((topPanelVisible) && (bottomPanelVisible))
    {
      topPanelVisible = false;
      bottomPanelVisible = false;
      if (AppContext.getRootFrame() != null)
      {
        FrameLibrary rootFrame = AppContext.getRootFrame();
        rootFrame.updateTopPanel();
        rootFrame.updateBottomPanel();
      }
    }
    if (FloatingToolbar.isShowing())
      FloatingToolbar.dismiss();
  }

  /**
   * Does nothing in edit mode. Each flag is flipped on its own, so flags that differ stay
   * different: top false and bottom true become top true and bottom false.
   */
  public static void togglePanels()
  {
    if (!(isEditMode()))
    {
      if (topPanelVisible)
        topPanelVisible = false;
      else
        topPanelVisible = true;
      if (bottomPanelVisible)
        bottomPanelVisible = false;
      else
        bottomPanelVisible = true;
      if (AppContext.getRootFrame() != null)
      {
        FrameLibrary rootFrame = AppContext.getRootFrame();
        rootFrame.updateTopPanel();
        rootFrame.updateBottomPanel();
      }
      if (FloatingToolbar.isShowing())
        FloatingToolbar.dismiss();
    }
  }

  /**
   * Returns quietly without a root frame or sub-menu panel. After setting the panel it hides the
   * menu and then refreshes the panel.
   */
  private static void showPanel(String panelName)
  {
    FrameLibrary rootFrame = AppContext.getRootFrame();
    if ((rootFrame == null) || (rootFrame.getSubMenuPanel() == null))
      return;
    rootFrame.getSubMenuPanel().setPanel(panelName);
    setMenuVisible(false);
    rootFrame.getSubMenuPanel().refresh();
  }

  public static void selectMenuView(View menuView)
  {
    selectMenuView(menuView, false);
  }

  /**
   * Always ends any current editing first through resetMenuState. resumeMenu true skips making the
   * menu visible. Passing null removes the highlight and stores the four-letter text "null" in
   * topMenuKey. Passing the view that is already selected changes nothing beyond those first
   * steps.
   */
  public static void selectMenuView(View menuView, boolean resumeMenu)
  {
    resetMenuState();
    if (!(resumeMenu))
      setMenuVisible(true);
    if (menuView == null)
    {
      if (selectedMenuView != null)
        selectedMenuView.setBackgroundResource(R.drawable.menu_item_bg_selector);
      selectedMenuView = null;
      HandyNoteAndroidApplication.getInstance().topMenuKey.set("null");
    }
    else if (selectedMenuView != menuView)
    {
      if (selectedMenuView != null)
        selectedMenuView.setBackgroundResource(R.drawable.menu_item_bg_selector);
      selectedMenuView = menuView;
      menuView.setBackgroundResource(R.drawable.menu_item_bg_selected_selector);
    }
  }

  public static void restoreMenuState()
  {
    setMenuVisible(true);
  }

  public static void setMenuVisible(boolean visible)
  {
    FrameLibrary rootFrame = AppContext.getRootFrame();
    if (rootFrame != null)
      rootFrame.setMenuVisible(visible);
  }

  /**
   * Creates a text box 200 px tall, inset one toolbar height from the left and spanning the screen
   * width less a toolbar height on each side. Example: a 96 px toolbar (48 dip at density 2) on a
   * 1080 px wide screen gives width 1080 - 192 = 888 and left = offsetX + 96. Does nothing when
   * there is no note page.
   */
  public static void insertTextBox()
  {
    NotePage notePage = AppContext.getNotePage();
    if (notePage != null)
    {
      DisplayHolder displayHolder = DisplayHolder.get(notePage.getContext());
      int toolheight = displayHolder.dipToPx(48);
      int statusbarheight = AppContext.getStatusBarHeight();
      int left = notePage.getOffsetX() + toolheight;
      int top = notePage.getOffsetY() + DimenUtils.adjust(0, statusbarheight + toolheight);
      int width = AppContext.getScreenSize(notePage.getContext())[0] - toolheight * 2;
      Rect r = new Rect(left, top, left + width, top + 200);
      // The page's selection controller is cleared first, and then the frame is switched to mode
      // 0.
      notePage.getSelectionController().clear();
      clearSelection();
      int bgid = TextTemplateManager.getTextBackground();
      TextHandler.createWord(notePage, bgid, width, 200, r.left, r.top);
    }
  }

  /**
   * Uses the same geometry as insertTextBox, but takes the handwriting background and creates the
   * box through HandwritingHandler. It does not clear the page's selection controller first.
   */
  public static void insertTemplateBox()
  {
    NotePage notePage = AppContext.getNotePage();
    if (notePage != null)
    {
      DisplayHolder displayHolder = DisplayHolder.get(notePage.getContext());
      int toolheight = displayHolder.dipToPx(48);
      int statusbarheight = AppContext.getStatusBarHeight();
      int left = notePage.getOffsetX() + toolheight;
      int top = notePage.getOffsetY() + DimenUtils.adjust(0, statusbarheight + toolheight);
      int width = AppContext.getScreenSize(notePage.getContext())[0] - toolheight * 2;
      Rect r = new Rect(left, top, left + width, top + 200);
      clearSelection();
      int bgid = TextTemplateManager.getHandwritingBackground();
      HandwritingHandler.createWord(notePage, bgid, width, 200, r.left, r.top);
    }
  }

  /**
   * Reads the static int field named itemName from R.id by reflection. An unknown name makes
   * getField throw, which is swallowed, so the result stays -1.
   */
  public static final int getIntResourceId(String itemName)
  {
    int id = -1;
    try
    {
      Field field = R.id.class.getField(itemName);
      if (field != null)
        id = field.getInt(null);
    }
    catch (Exception e)
    {
      // unknown name: keep the default
    }
    return id;
  }

  /**
   * Looks up the R.string field named itemName and resolves it. The result defaults to a single
   * space, so callers such as getMenuItems always receive a non-null title.
   */
  public static final String getStringResource(String itemName)
  {
    String text = " ";
    try
    {
      Field field = R.string.class.getField(itemName);
      if (field != null)
        text = AppContext.getContext().getResources().getString(field.getInt(null));
    }
    catch (Exception e)
    {
      // unknown name: keep the default
    }
    return text;
  }

  /**
   * Resolves the R.drawable field named itemName. It returns null for an unknown name, and unlike
   * the two lookups above it prints the stack trace.
   */
  public static final Drawable getDrawableResource(String itemName)
  {
    Drawable drawable = null;
    try
    {
      Field field = R.drawable.class.getField(itemName);
      if (field != null)
        drawable = AppContext.getContext().getResources().getDrawable(field.getInt(null));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return drawable;
  }

  /**
   * Ends any editing in progress, then refreshes the page's selector when both the page and the
   * selector exist. Most actions call this before doing anything else.
   */
  public static void resetMenuState()
  {
    EditorHelper.endEditing();
    if ((AppContext.getNotePage() != null) && (AppContext.getNotePage().getSelector() != null))
      AppContext.getNotePage().getSelector().refresh();
  }

  /**
   * Switches the root frame to mode 0. Does nothing when there is no root frame.
   */
  public static void clearSelection()
  {
    FrameLibrary rootFrame = AppContext.getRootFrame();
    if (rootFrame != null)
      rootFrame.setMode(0L, false, false);
  }

  /**
   * Base for the two text actions. cursorIndex starts at -1, and DelayedTextAction writes it
   * before calling perform so editing resumes at a given cursor position.
   */
  public static class TextPendingAction extends MenuAction
  {
    int cursorIndex = -1;

    @Override
    public void perform()
    {
    }
  }

  /**
   * Registered for top_menu_arrow. It only ends editing and shows a short toast.
   */
  public static final class DevelopingAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      Toast.makeText(AppContext.getContext(), "development...", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * perform delegates with the flag false. Nothing happens without an open document page. When
   * nothing is recording or playing, it hides the keyboard and dispatches the audio record menu
   * normally. Otherwise it highlights the anchor, dispatches with the computed flag and sets mode
   * 37 in both the page and operatorState.
   */
  public static final class AudioRecordAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      performWithFlag(false);
    }

    @Override
    public final void performWithFlag(boolean menuActionCallback)
    {
      TopMenuManager.resetMenuState();
      if ((DocOpener.current == null) || (DocOpener.current.page == null))
        return;
      if (!AudioRecorder.isRecording() && !AudioRecorder.isPlaying())
      {
        if (KeyboardUtils.isShowing(this.anchorView.getContext()))
          KeyboardUtils.hide((Activity) this.anchorView.getContext());
        TopMenuManager.performMenuAction("top_menu_audorecord");
      }
      else
      {
        NotePage notePage = AppContext.getNotePage();
        // If the caller did not pass true, the flag becomes true only when the page is not yet in
        // mode 37. Example: recording is active in mode 0, so the flag is true; selectMenuView
        // then keeps the menu as it is and dispatch skips the forced visibility. Already in mode
        // 37, the flag stays false and the menu is shown.
        if (!(menuActionCallback))
        {
          if (notePage.getModeManager().getMode() != 37L)
            menuActionCallback = true;
          else
            menuActionCallback = false;
        }
        TopMenuManager.selectMenuView(this.anchorView, menuActionCallback);
        TopMenuManager.dispatchMenuAction("top_menu_audorecord", menuActionCallback);
        notePage.getModeManager().setMode(37L);
        HandyNoteAndroidApplication.getInstance().operatorState.set(37L);
      }
    }
  }

  /**
   * Ends editing and finishes the current activity. It assumes an activity exists.
   */
  public static final class ExitAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      AppContext.getActivity().finish();
    }
  }

  /**
   * Asks the root frame to update its bottom panel but leaves bottomPanelVisible unchanged.
   */
  public static final class BottomHiddenAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (AppContext.getRootFrame() != null)
        AppContext.getRootFrame().updateBottomPanel();
    }
  }

  /**
   * Hides the keyboard and opens the camera through ResourcePanelImgView.current. anchorView must
   * be set because its Context is read.
   */
  static final class CameraAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (KeyboardUtils.isShowing(this.anchorView.getContext()))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      this.anchorView.getContext();
      ResourcePanelImgView.current.openCamera();
    }
  }

  /**
   * Lets a BSActivity prepare before the normal back press. Nothing happens when there is no
   * activity.
   */
  public static final class BackAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      if (AppContext.getActivity() != null)
      {
        if (AppContext.getActivity() instanceof BSActivity)
          ((BSActivity) AppContext.getActivity()).prepareBack();
        AppContext.getActivity().onBackPressed();
      }
    }
  }

  /**
   * Ends editing and opens the command sub-menu anchored at the tapped view. DocPageAction,
   * PageAction and SelectorAction follow the same pattern with their own ids.
   */
  public static final class CommandAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      SubMenuController.showMenu("top_menu_command", this.anchorView);
    }
  }

  /**
   * Hides the keyboard, then routes its id through dispatchMenuAction. ExtractAction works the
   * same way.
   */
  static final class DictionaryAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (KeyboardUtils.isShowing(this.anchorView.getContext()))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      TopMenuManager.performMenuAction("top_menu_dictionary");
    }
  }

  public static final class DocPageAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      SubMenuController.showMenu("top_menu_doc_page", this.anchorView);
    }
  }

  static final class ExtractAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (KeyboardUtils.isShowing(this.anchorView.getContext()))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      TopMenuManager.performMenuAction("top_menu_extract");
    }
  }

  /**
   * Everything after resetMenuState runs inside the usage-check callback, and only when that check
   * reports legal. The action toggles: outside mode 36 it switches into it, and inside mode 36 it
   * resets the operation. onResult returns false on every path.
   */
  public static final class FreeDrawAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            if ((FreeDrawAction.this.anchorView != null) && (KeyboardUtils.isShowing(FreeDrawAction.this.anchorView.getContext())))
              KeyboardUtils.hide((Activity) FreeDrawAction.this.anchorView.getContext());
            if (EditModeManager.getInstance().getMode() != 36L)
            {
              TopMenuManager.selectMenuView(FreeDrawAction.this.anchorView);
              // The mode is set before the freedraw menu is dispatched. operatorState is then
              // copied from the mode manager, so both hold 36.
              EditModeManager.getInstance().setMode(36L);
              TopMenuManager.performMenuAction("top_menu_freedraw");
              RelativeLayout layout = AppContext.getRootFrame();
              if (layout != null)
              {
                View bottomView = layout.findViewById(R.id.page_bottom);
                if (bottomView != null)
                  TipManager.getInstance().showTip("tip_freedraw", bottomView, 0L);
              }
              if (FreeDrawAction.this.anchorView != null)
                FreeDrawAction.this.anchorView.requestFocus();
              HandyNoteAndroidApplication.getInstance().operatorState.set(EditModeManager.getInstance().getMode());
              AppContext.getRootFrame().getSubMenuPanel().refresh();
              legal = false;
            }
            else
            {
              AppContext.resetOperation();
              legal = false;
            }
          }
          return legal;
        }
      });
    }
  }

  /**
   * Switches to mode 41 only when the page is not already in it; tapping again does nothing.
   * Unlike LassoAction there is no reset branch. Requires a note page.
   */
  public static final class FreeLassoAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if ((this.anchorView != null) && (KeyboardUtils.isShowing(this.anchorView.getContext())))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      NotePage notePage = AppContext.getNotePage();
      if (notePage.getModeManager().getMode() != 41L)
      {
        TopMenuManager.selectMenuView(this.anchorView);
        notePage.getModeManager().setMode(41L);
        if (this.anchorView != null)
          this.anchorView.requestFocus();
        HandyNoteAndroidApplication.getInstance().operatorState.set(notePage.getModeManager().getMode());
        AppContext.getRootFrame().getSubMenuPanel().refresh();
      }
    }
  }

  /**
   * Always ends in mode 36. When already in 36 it opens the graf sub-menu; otherwise it only
   * refreshes the panel. anchorView must be non-null for the keyboard check.
   */
  static final class GrafAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (KeyboardUtils.isShowing(this.anchorView.getContext()))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      if (AppContext.getRootFrame() != null)
      {
        NotePage notePage = AppContext.getNotePage();
        if (notePage != null)
        {
          TopMenuManager.selectMenuView(this.anchorView);
          if (notePage.getModeManager().getMode() == 36L)
            TopMenuManager.performMenuAction("top_menu_graf");
          else
            AppContext.getRootFrame().getSubMenuPanel().refresh();
          notePage.getModeManager().setMode(36L);
          HandyNoteAndroidApplication.getInstance().operatorState.set(36L);
        }
      }
    }
  }

  /**
   * Ignored while the mode is 42 or 43. A selected word-process view is focused and edited in mode
   * 42 at cursorIndex; otherwise the highlight is cleared and a new handwriting template box is
   * inserted.
   */
  public static final class HandwritingTextAction extends TopMenuManager.TextPendingAction
  {
    @Override
    public final void perform()
    {
      if ((EditModeManager.getInstance().getMode() != 42L) && (EditModeManager.getInstance().getMode() != 43L))
      {
        TopMenuManager.resetMenuState();
        DraggableView selectedView = ViewManager.getSelectedView();
        if ((selectedView != null) && (selectedView instanceof WordProccessContainerView))
        {
          PageContents.focus(selectedView);
          WordProccessContainerView wordProccessSelectedView = (WordProccessContainerView) selectedView;
          wordProccessSelectedView.startEdit(42L, this.cursorIndex);
        }
        else
        {
          TopMenuManager.selectMenuView(null);
          TopMenuManager.insertTemplateBox();
        }
      }
    }
  }

  /**
   * Toggles mode 40. The first tap switches to it and arms the selector. A second tap resets the
   * operation and resets and refreshes the selector.
   */
  public static final class LassoAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      NotePage notePage = AppContext.getNotePage();
      if (notePage.getModeManager().getMode() != 40L)
      {
        TopMenuManager.selectMenuView(this.anchorView);
        notePage.getModeManager().setMode(40L);
        if ((AppContext.getNotePage() != null) && (AppContext.getNotePage().getSelector() != null))
        {
          AppContext.getNotePage().getSelector().setEvent();
          AppContext.getNotePage().getSelector().refresh();
        }
        HandyNoteAndroidApplication.getInstance().operatorState.set(EditModeManager.getInstance().getMode());
        AppContext.getRootFrame().getSubMenuPanel().refresh();
      }
      else
      {
        AppContext.resetOperation();
        if ((AppContext.getNotePage() != null) && (AppContext.getNotePage().getSelector() != null))
        {
          AppContext.getNotePage().getSelector().reset(true);
          AppContext.getNotePage().getSelector().refresh();
        }
      }
    }
  }

  /**
   * enabled is read before it is restored. When it is false, the anchor is highlighted without
   * showing the menu, resetMode gets false and the panel is not refreshed. The field is then set
   * back to true, so a false value affects exactly one perform.
   */
  public static final class NormalAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      boolean enabled = this.enabled;
      NotePage notePage = AppContext.getNotePage();
      TopMenuManager.selectMenuView(this.anchorView, !enabled);
      notePage.getModeManager().resetMode(enabled);
      if (enabled)
        AppContext.getRootFrame().getSubMenuPanel().refresh();
      HandyNoteAndroidApplication.getInstance().operatorState.set(0L);
      this.enabled = true;
    }
  }

  /**
   * Ends editing and routes top_menu_overview through dispatchMenuAction.
   */
  static final class OverviewAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      TopMenuManager.performMenuAction("top_menu_overview");
    }
  }

  /**
   * After a legal usage check, opens the page changer sub-menu. It refreshes the changer view only
   * when a panel is showing and the view instance exists. The check result is returned unchanged.
   */
  public static final class PageChangerAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            TopMenuManager.performMenuAction("sub_menu_page_changer");
            if ((AppContext.getRootFrame().isPanelShowing()) && (SubMenuPageChangerView.instance != null))
              SubMenuPageChangerView.instance.refresh();
          }
          return legal;
        }
      });
    }
  }

  /**
   * Opens the page list panel without calling resetMenuState first.
   */
  public static final class PageListAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      SubMenuController.showPanel("top_menu_page_list", this.anchorView);
    }
  }

  /**
   * Saves the current page's bitmap, when there is a current page, before opening the page
   * preview.
   */
  public static final class PageListPreviewAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      if (DocOpener.getCurrentPage(true) != null)
        DocOpener.getCurrentPage(true).saveBitmap();
      SubMenuController.showPagePreview(AppContext.getContext());
    }
  }

  public static final class NewPageAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      DocOpener.newPage();
    }
  }

  /**
   * Collects every page of the current page's section and builds one bitmap path per page: the
   * page bitmap directory, "/", the page id and ".png". The id and path lists are filled in the
   * same order, and the slideshow starts at the current page's number. Nothing happens when there
   * is no current page or the section has no pages.
   */
  public static final class SlideshowAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      Page page = DocOpener.getCurrentPage(true);
      if (page != null)
      {
        List<PageDao> pageDaos = DocumentDao.getPageIDsById(page.sectionId, null);
        if ((pageDaos != null) && (pageDaos.size() > 0))
        {
          ArrayList<String> pageFullPaths = new ArrayList<>();
          ArrayList<String> pageIds = new ArrayList<>();
          for (PageDao pageDao : pageDaos)
          {
            pageFullPaths.add(Paths.pageBitmapPath() + "/" + pageDao.getPageId() + ".png");
            pageIds.add(pageDao.getPageId());
          }
          DocOpener.startSlideshow(AppContext.getContext(), page.pageNo, pageIds, pageFullPaths);
        }
      }
    }
  }

  public static final class PageAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      SubMenuController.showMenu("top_menu_page", this.anchorView);
    }
  }

  /**
   * Runs a new SubMenuController.PasteAction directly, without ending editing first.
   */
  public static final class ObjectPasteAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      new SubMenuController.PasteAction().perform();
    }
  }

  /**
   * typeId is the value getMenuIdByType compares against. parentMenuId may be null.
   */
  public static final class MenuItemInfo
  {
    public long typeId;
    public String parentMenuId;

    public MenuItemInfo(long typeId, String parentMenuId)
    {
      this.typeId = typeId;
      this.parentMenuId = parentMenuId;
    }
  }

  /**
   * Only acts when a redo is available. It ends the editor's current edit before redoing, then
   * refreshes the magnifier drawing view if it is showing. UndoAction follows the same order.
   */
  static final class RedoAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (UndoManager.getInstance().canRedo())
      {
        AppContext.getNotePage().getEditor().finishEditing();
        UndoManager.getInstance().redo();
        if (MagnifierFreeDrawView.isShowing())
          MagnifierFreeDrawView.refresh();
      }
    }
  }

  /**
   * Ends editing and opens the resource panel anchored at the tapped view.
   */
  public static final class ResourceAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      SubMenuController.showPanel("top_menu_resource", this.anchorView);
    }
  }

  /**
   * Unlike the shape, symbol and widget actions there is no usage check. The image view is
   * reloaded only when a panel is showing and the view instance exists.
   */
  public static final class ResourceImageAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.performMenuAction("sub_menu_resource_image");
      if ((AppContext.getRootFrame().isPanelShowing()) && (SubMenuResourceImageView.instance != null))
        SubMenuResourceImageView.instance.reload();
    }
  }

  /**
   * Runs only after a legal usage check. It refreshes the shape view when a panel is showing. The
   * symbol and widget actions below do the same with their own ids and views.
   */
  public static final class ResourceShapeAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            TopMenuManager.performMenuAction("sub_menu_resource_shape");
            if ((AppContext.getRootFrame().isPanelShowing()) && (SubMenuResourceShapeView.instance != null))
              SubMenuResourceShapeView.instance.refresh();
          }
          return legal;
        }
      });
    }
  }

  public static final class ResourceSymbolAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            TopMenuManager.performMenuAction("sub_menu_resource_symbol");
            if ((AppContext.getRootFrame().isPanelShowing()) && (SubMenuResourceSymbolView.instance != null))
              SubMenuResourceSymbolView.instance.reload();
          }
          return legal;
        }
      });
    }
  }

  public static final class ResourceWidgetAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            TopMenuManager.performMenuAction("sub_menu_resource_widget");
            if ((AppContext.getRootFrame().isPanelShowing()) && (SubMenuResourceCombWidgetView.instance != null))
              SubMenuResourceCombWidgetView.instance.refresh();
          }
          return legal;
        }
      });
    }
  }

  /**
   * Switches to mode 8 only when the page is not already in it; a repeated tap changes nothing.
   * The anchor view, when present, gets focus.
   */
  public static final class SelectAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if ((this.anchorView != null) && (KeyboardUtils.isShowing(this.anchorView.getContext())))
        KeyboardUtils.hide((Activity) this.anchorView.getContext());
      NotePage notePage = AppContext.getNotePage();
      if (notePage.getModeManager().getMode() != 8L)
      {
        TopMenuManager.selectMenuView(this.anchorView);
        notePage.getModeManager().setMode(8L);
        if (this.anchorView != null)
          this.anchorView.requestFocus();
        FrameLibrary rootFrame = AppContext.getRootFrame();
        HandyNoteAndroidApplication.getInstance().operatorState.set(notePage.getModeManager().getMode());
        rootFrame.getSubMenuPanel().refresh();
      }
    }
  }

  public static final class SelectorAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      SubMenuController.showMenu("top_menu_selector", this.anchorView);
    }
  }

  /**
   * Saves the page, then starts the share screen with the page bitmap path, the page id and a size
   * of 95% of screen width by 80% of screen height. Example: 1080 x 1920 gives 1026 x 1536.
   */
  static final class ShareAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      Page page = DocOpener.getCurrentPage(true);
      if (page == null)
        return;
      page.savePage();
      String imagePath = Paths.pageBitmapPath() + "/" + page.id + ".png";
      Intent intent = new Intent(AppContext.getActivity(), PageShareMainActivity.class);
      if (imagePath != null)
        intent.putExtra("image", imagePath);
      if (page.id != null)
        intent.putExtra("pageId", page.id);
      int[] screenSize = AppContext.getScreenSize(AppContext.getActivity());
      intent.putExtra("wh", new int[] { (int) Math.round(screenSize[0] * 0.95), (int) Math.round(screenSize[1] * 0.8) });
      AppContext.getActivity().startActivity(intent);
    }
  }

  /**
   * After a legal usage check, opens the sketch through RootView when isConfigFlagM returns true.
   * Otherwise it dispatches sub_menu_resource_sketch, which dispatchMenuAction turns into input
   * panel 1 plus edit mode.
   */
  public static final class SketchAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      UsageChecker.check(AppContext.getActivity(), HandyNoteAndroidApplication.getInstance().getAppId(), "p_use_time", new UsageChecker.Callback()
      {
        @Override
        public final boolean onResult(boolean legal)
        {
          if (legal)
          {
            if (HandyNoteAndroidApplication.getInstance().isConfigFlagM())
              RootView.openSketch();
            else
              TopMenuManager.performMenuAction("sub_menu_resource_sketch");
          }
          return legal;
        }
      });
    }
  }

  /**
   * Swaps the selected text box between the two editing modes while keeping its cursor. From mode
   * 15 it targets top_menu_handwriting_text, and from mode 42 it targets top_menu_text. Nothing
   * happens in other modes or without a selected word-process view.
   */
  public static final class DelayedTextAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      if ((EditModeManager.getInstance().getMode() == 15L) || (EditModeManager.getInstance().getMode() == 42L))
      {
        DraggableView selectedView = ViewManager.getSelectedView();
        if ((selectedView != null) && (selectedView instanceof WordProccessContainerView))
        {
          int index = ((WordProccessContainerView) selectedView).getTextEditor().getCursorIndex();
          String menuName = "top_menu_text";
          if (EditModeManager.getInstance().getMode() == 15L)
            menuName = "top_menu_handwriting_text";
          // Setting mode 0 matters because the target actions skip their work in modes 15, 39, 42
          // and 43. With mode 0, whichever action runs later passes its guard.
          EditModeManager.getInstance().setMode(0L);
          ViewManager.getInstance().select(selectedView, false);
          // The cursor index travels in the target action's cursorIndex, so that it can call
          // startEdit at the same position.
          final TextPendingAction action = (TextPendingAction) RTVUtils.get(menuName);
          if (action != null)
            action.cursorIndex = index;
          // switch to the other text mode once the deselection has been handled
          new Handler()
          {
            @Override
            public final void handleMessage(Message msg)
            {
              if (action != null)
                action.perform();
            }
          }.sendEmptyMessageDelayed(0, 100L);
        }
      }
    }
  }

  /**
   * Outside modes 15 and 39, a selected word-process view is edited in mode 15 at cursorIndex;
   * otherwise the keyboard is hidden and a new text box is inserted. Inside those modes, a second
   * tap opens the text menu when the sub-menu panel is closed and otherwise just shows the menu.
   */
  public static final class TextAction extends TopMenuManager.TextPendingAction
  {
    @Override
    public final void perform()
    {
      DraggableView selectedView = ViewManager.getSelectedView();
      if ((EditModeManager.getInstance().getMode() != 15L) && (EditModeManager.getInstance().getMode() != 39L))
      {
        TopMenuManager.resetMenuState();
        if ((selectedView != null) && (selectedView != null) && (selectedView instanceof WordProccessContainerView))
        {
          PageContents.focus(selectedView);
          WordProccessContainerView wordProccessSelectedView = (WordProccessContainerView) selectedView;
          wordProccessSelectedView.startEdit(15L, this.cursorIndex);
        }
        else
        {
          // The cast requires AppContext.getContext to be an Activity whenever the keyboard is
          // showing.
          if ((AppContext.getContext() != null) && (KeyboardUtils.isShowing(AppContext.getContext())))
            KeyboardUtils.hide((Activity) AppContext.getContext());
          TopMenuManager.insertTextBox();
        }
      }
      else if (!TopMenuManager.isPanelOpen())
      {
        TopMenuManager.performMenuAction("top_menu_text");
      }
      else
      {
        TopMenuManager.setMenuVisible(true);
      }
    }
  }

  /**
   * Asks the root frame to update its top panel but leaves topPanelVisible unchanged.
   */
  public static final class TopHiddenAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (AppContext.getRootFrame() != null)
        AppContext.getRootFrame().updateTopPanel();
    }
  }

  /**
   * Base class whose perform and performWithFlag do nothing. anchorView is read as the view to
   * highlight and as a Context source, but is not assigned in this class. enabled defaults to
   * true, and only NormalAction reads it.
   */
  public static class MenuAction extends ActionItem
  {
    public View anchorView;
    public boolean enabled = true;

    @Override
    public void perform()
    {
    }

    public void performWithFlag(boolean flag)
    {
    }
  }

  /**
   * Only acts when an undo is available. It ends the editor's edit before undoing, then refreshes
   * the magnifier drawing view if it is showing.
   */
  static final class UndoAction extends MenuAction
  {
    @Override
    public final void perform()
    {
      TopMenuManager.resetMenuState();
      if (UndoManager.getInstance().canUndo())
      {
        AppContext.getNotePage().getEditor().finishEditing();
        UndoManager.getInstance().undo();
        if (MagnifierFreeDrawView.isShowing())
          MagnifierFreeDrawView.refresh();
      }
    }
  }
}
