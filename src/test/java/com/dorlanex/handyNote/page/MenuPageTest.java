/*
 * Drives the page screen through its toolbars under Robolectric. Each test opens a fresh one-page
 * document in PageActivity, then taps bar items, sub menu popups and the page itself, and checks
 * the resulting edit mode, touch handler, selection, object list and popup state. The helpers
 * entries, tap and tapInPopup find and click views by the MenuItemData.ToolItem each view carries
 * as its tag, so they rely on every bar and popup child being tagged that way. Much of this state
 * is static: TopMenuManager fields, the edit mode, AudioRecorder and the app config. That is why
 * close() resets it after each test, and why keyActivationMenusReplaceTheDefaults puts back the
 * menu tables it replaces.
 */
package com.dorlanex.handyNote.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView;
import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.AudioRecorder;
import unnamed.DocOpener;
import unnamed.EditModeManager;
import unnamed.FloatingToolbar;
import unnamed.FrameLibrary;
import unnamed.MenuActionRegistry;
import unnamed.MenuItemData;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.SelectPathTouchHandler;
import unnamed.SubMenuController;
import unnamed.ToolbarLayout;
import unnamed.TopMenuManager;
import unnamed.ViewManager;

/**
 * The page screen and its menus, opened as DocOpener.open opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuPageTest {

  /**
   * The page view of the opened activity, read from AppContext after setup; open() checks that it
   * shows the model of the page just created.
   */
  private NotePage page;

  @Before
  public void open() {
    // Clears the static current document, so a document left by an earlier test does not carry
    // into this one.
    DocOpener.current = null;
    String sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    // The created id is used as a section id, and its first page id is read back from the page
    // list, so a new document must already hold at least one page or get(0) throws.
    String pageId = DocumentDao.getPageIDsById(sectionId, null).get(0).getPageId();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
        .putExtra("pageId", pageId).putExtra("sectionId", sectionId);
    // setup() runs the activity through create, start, resume and visible, so by the next line the
    // page is built and reachable through AppContext.
    Robolectric.buildActivity(PageActivity.class, intent).setup();
    page = AppContext.getNotePage();
    assertEquals(pageId, page.getModel().id);
    // Fails early, before any tap, if the application's ready flag is still unset after setup.
    assertTrue(HandyNoteAndroidApplication.getInstance().isReady());
  }

  @After
  public void close() {
    // Resets the static state the tests leave behind: the selection, the shown popup
    // (showPopup(null) dismisses it, as rules() checks), any recording or playback, and a config
    // replaced by the landscape test.
    ViewManager.getInstance().clearSelection();
    TopMenuManager.showPopup(null);
    AudioRecorder.stop();
    HandyNoteAndroidApplication.getInstance().setAppConfig(new AppConfig());
  }

  /** The bar's entries: a key (a pinned one ending in "*") per item, "|" per separator. */
  private static List<String> entries(ToolbarLayout bar) {
    List<String> list = new ArrayList<String>();
    for (int i = 0; i < bar.getItems().getChildCount(); i++) {
      View v = bar.getItems().getChildAt(i);
      MenuItemData.ToolItem item = (MenuItemData.ToolItem) v.getTag();
      if (item.separator) {
        list.add("|");
        continue;
      }
      TextView text = (TextView) v;
      // The title comes from the label resource when labelId is non-zero, otherwise from the
      // string looked up by menu key; the shown text must equal it and must not be a single blank.
      String title = item.labelId != 0 ? v.getResources().getString(item.labelId) : TopMenuManager.getStringResource(item.menuKey);
      assertEquals(title, text.getText().toString());
      assertNotEquals(" ", text.getText().toString());
      // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above the
      // text and index 2 is the right-hand mark that pinned items carry; a pinned item without it,
      // or an unpinned one with it, fails.
      assertNotNull(text.getCompoundDrawables()[1]);
      assertEquals(item.pinned, text.getCompoundDrawables()[2] != null);
      // For example, the pinned selector item is listed as top_menu_selector*.
      list.add(item.menuKey + (item.pinned ? "*" : ""));
    }
    return list;
  }

  /** Taps the bar item of key. */
  private static View tap(String key) {
    FrameLibrary root = AppContext.getRootFrame();
    // Searches the top bar, then the bottom bar, and clicks the first match. performClick returns
    // true only when a click listener ran, so an item with no listener fails the test. The view is
    // returned so callers can use it as an anchor or compare it with selectedMenuView.
    for (ToolbarLayout bar : new ToolbarLayout[] { root.getTopBar(), root.getBottomBar() }) {
      for (int i = 0; i < bar.getItems().getChildCount(); i++) {
        View v = bar.getItems().getChildAt(i);
        if (key.equals(((MenuItemData.ToolItem) v.getTag()).menuKey)) {
          assertTrue(v.performClick());
          return v;
        }
      }
    }
    throw new AssertionError(key + " not in the bars");
  }

  /** Taps the item of key in the sub menu popup shown. */
  private static void tapInPopup(String key) {
    // Expects TopMenuManager.popupWindow to hold a shown popup whose content view is a ViewGroup
    // of tagged rows; unlike tap, the click result is not checked here.
    ViewGroup list = (ViewGroup) TopMenuManager.popupWindow.getContentView();
    for (int i = 0; i < list.getChildCount(); i++) {
      if (key.equals(((MenuItemData.ToolItem) list.getChildAt(i).getTag()).menuKey)) {
        list.getChildAt(i).performClick();
        return;
      }
    }
    throw new AssertionError(key + " not in the popup");
  }

  private static long mode() {
    // A long mode value; 0L is the mode after resetOperation and after the normal selector choice.
    return EditModeManager.getInstance().getMode();
  }

  /** A finger tap at x, y of the page, once the page is laid out. */
  private void tapPage(float x, float y) {
    // Idles the main looper 100 ms first, so pending layout and posted work run before the touch.
    // Down and up share x and y and have event times 0 and 9, so the pair reads as a tap rather
    // than a drag.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    page.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
  }

  @Test
  public void barsListTheCurrentGroups() {
    // Default portrait layout: four top entries and five bottom ones, with selector, page and
    // resource pinned; the bottom bar must also be the view found by the page_bottom id.
    FrameLibrary root = AppContext.getRootFrame();
    assertEquals(Arrays.asList("top_menu_undo", "top_menu_redo", "top_menu_selector*", "top_menu_page*"), entries(root.getTopBar()));
    assertEquals(Arrays.asList("top_menu_text", "top_menu_handwriting_text", "top_menu_freedraw", "top_menu_resource*",
        "top_menu_audorecord"), entries(root.getBottomBar()));
    assertSame(root.getBottomBar(), root.findViewById(unnamed.R.id.page_bottom));
  }

  @Test
  @Config(qualifiers = "land")
  public void landscapeBarsHaveSeparatorsAndFlagGHidesAudioRecord() {
    FrameLibrary root = AppContext.getRootFrame();
    assertEquals(Arrays.asList("top_menu_page_new", "top_menu_page_changer", "|", "top_menu_object_past", "top_menu_selector*",
        "top_menu_undo", "top_menu_redo", "top_menu_page*"), entries(root.getTopBar()));
    List<String> bottom = new ArrayList<String>(Arrays.asList("top_menu_text", "top_menu_handwriting_text", "top_menu_freedraw", "|",
        "top_menu_resource_widget", "top_menu_resource_image", "top_menu_resource_shape", "top_menu_resource*", "|",
        "top_menu_page_list_preview", "top_menu_page_slidshow", "|", "top_menu_audorecord"));
    assertEquals(bottom, entries(root.getBottomBar()));

    // Turning configFlagG off and calling ToolbarLayout.update rebuilds the same bar views in
    // place. Only top_menu_audorecord goes; the separator before it stays, so the new list ends
    // with top_menu_page_slidshow followed by a separator.
    AppConfig config = new AppConfig();
    config.configFlagG = false;
    HandyNoteAndroidApplication.getInstance().setAppConfig(config);
    ToolbarLayout.update();
    bottom.remove("top_menu_audorecord");
    assertEquals(bottom, entries(root.getBottomBar()));
  }

  @Test
  public void modeActionsSwitchThePageMode() {
    // The selector tap opens its sub menu popup. Picking rect sets mode 8 with no touch handler,
    // keeps the selector as the selected menu view and closes the popup.
    View selector = tap("top_menu_selector");
    tapInPopup("sub_menu_select_rect");
    assertEquals(8L, mode());
    assertNull(page.getToolController().getHandler());
    assertSame(selector, TopMenuManager.selectedMenuView);
    assertFalse(TopMenuManager.popupWindow.isShowing());

    // Free lasso is the choice that installs a SelectPathTouchHandler; choosing normal afterwards
    // returns to mode 0 and removes the handler, so a handler does not outlive its mode.
    tap("top_menu_selector");
    tapInPopup("sub_menu_select_free_lasso");
    assertEquals(41L, mode());
    assertTrue(page.getToolController().getHandler() instanceof SelectPathTouchHandler);
    tap("top_menu_selector");
    tapInPopup("sub_menu_select_normal");
    assertEquals(0L, mode());
    assertNull(page.getToolController().getHandler());

    // lasso: a second tap leaves it
    TopMenuManager.MenuAction lasso = TopMenuManager.getMenuAction("top_menu_lasso");
    lasso.perform();
    assertEquals(40L, mode());
    // The mode is mirrored in the application's operatorState, so both must read 40 after the
    // first perform.
    assertEquals(40L, HandyNoteAndroidApplication.getInstance().operatorState.get());
    lasso.perform();
    assertEquals(0L, mode());
    assertNull(page.getToolController().getHandler());

    // graf: a second tap keeps mode 36
    TopMenuManager.MenuAction graf = TopMenuManager.getMenuAction("top_menu_graf");
    // perform is called directly rather than through a bar click, so anchorView is set by hand to
    // the selector view a click would supply.
    graf.anchorView = selector;
    graf.perform();
    graf.perform();
    assertEquals(36L, mode());
    // resetOperation returns to mode 0 and also clears selectedMenuView.
    AppContext.resetOperation();
    assertEquals(0L, mode());
    assertNull(TopMenuManager.selectedMenuView);

    // free draw stays closed while the usage check refuses
    tap("top_menu_freedraw");
    assertEquals(0L, mode());
    assertFalse(MagnifierFreeDrawView.isShowing());
    // ShadowToast records the toasts shown during this test, so a non-null latest toast shows that
    // the refusal produced one.
    assertNotNull(ShadowToast.getLatestToast());
  }

  @Test
  public void audioRecordModeFollowsTheRecorder() {
    // Audio record opens a panel instead of changing mode. The mode becomes 37 only while
    // recording or playing, and the panel stays open when recording starts.
    tap("top_menu_audorecord");
    FrameLibrary root = AppContext.getRootFrame();
    assertTrue(root.isPanelShowing());
    assertEquals(0L, mode());
    // In the panel's first row, child 0 toggles recording on and off with repeated clicks, and
    // child 1 is the play button.
    LinearLayout panel = (LinearLayout) root.getSubMenuPanel().getChildAt(0);
    panel.getChildAt(0).performClick();
    assertTrue(AudioRecorder.isRecording());
    assertEquals(37L, mode());
    assertTrue(root.isPanelShowing());
    panel.getChildAt(0).performClick();
    assertFalse(AudioRecorder.isRecording());
    assertEquals(0L, mode());

    // a note played to its end leaves the mode as a tap on Stop does
    File note = new File(page.getContext().getFilesDir(), "audio/" + page.getModel().id + ".3gp");
    // ShadowMediaPlayer needs media info registered for a data source before it plays it; here 500
    // is the duration in ms and 0 the preparation delay. The path is built as filesDir/audio/<page
    // id>.3gp and must match the source the player is given.
    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(500, 0));
    Button play = (Button) panel.getChildAt(1);
    play.performClick();
    assertTrue(AudioRecorder.isPlaying());
    assertEquals(37L, mode());
    assertEquals(page.getResources().getString(unnamed.R.string.audio_stop), play.getText().toString());
    // Idling 600 ms runs past the 500 ms duration, so the shadow player completes; mode goes back
    // to 0 and the button label back to Play.
    ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    assertFalse(AudioRecorder.isPlaying());
    assertEquals(0L, mode());
    assertEquals(page.getResources().getString(unnamed.R.string.audio_play), play.getText().toString());
  }

  /**
   * Inserts a 30 by 40 shape at 10, 20 through ObjectInserter. Its box spans x 10 to 40 and y 20
   * to 60, so tapPage(20, 30) lands inside it.
   */
  private RegularShapeModel insertShape() {
    RegularShapeModel shape = new RegularShapeModel();
    shape.left = 10;
    shape.top = 20;
    shape.width = 30;
    shape.height = 40;
    new ObjectInserter(page, shape).insert();
    return shape;
  }

  @Test
  public void undoAndRedoOfAnInsertedObject() {
    RegularShapeModel shape = insertShape();
    View view = (View) shape.getDefaultView();
    assertSame(page, view.getParent());
    tapPage(20, 30);
    assertSame(view, ViewManager.getSelectedView());
    // Undo must empty the model's object list, detach the view from the page, drop it from the
    // page's contents list and clear the selection; each is checked on its own.
    tap("top_menu_undo");
    assertTrue(page.getModel().getObjectManager().getObjects().isEmpty());
    assertNull(view.getParent());
    assertFalse(page.getContents().views.contains(view));
    assertNull(ViewManager.getSelectedView());
    // Redo puts back the same model instance (checked by list equality) and attaches a view to the
    // page again, and that view must be selectable by a tap at the same point.
    tap("top_menu_redo");
    assertEquals(Arrays.asList(shape), page.getModel().getObjectManager().getObjects());
    assertSame(page, ((View) shape.getDefaultView()).getParent());
    tapPage(20, 30);
    assertSame(shape.getDefaultView(), ViewManager.getSelectedView());
  }

  @Test
  public void menuPopupShowsOnTheFirstTapWhileABoxIsEdited() {
    // Text puts the page in mode 15 with a box being edited. The first tap on page must both leave
    // that mode and show the page popup.
    tap("top_menu_text");
    assertEquals(15L, mode());
    tap("top_menu_page");
    assertEquals(0L, mode());
    assertTrue(TopMenuManager.popupWindow.isShowing());
  }

  @Test
  @Config(qualifiers = "land")
  public void pasteInsertsACopyOfTheCopiedObject() {
    RegularShapeModel shape = insertShape();
    // Set before the copy is taken, so the pasted copy must carry these points.
    shape.points = "0,0 1,1";
    // Nothing has been copied yet, so paste leaves the page with its single object.
    tap("top_menu_object_past");
    assertEquals(1, page.getModel().getObjectManager().getObjects().size());

    // a tap on the shape shows the floating toolbar; its Copy keeps the shape
    tapPage(20, 30);
    assertTrue(FloatingToolbar.isShowing());
    // The latest popup window is the floating toolbar; clicking its content view runs Copy and
    // closes the toolbar.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
    assertFalse(FloatingToolbar.isShowing());
    tap("top_menu_object_past");
    List<BSControl> objects = page.getModel().getObjectManager().getObjects();
    assertEquals(2, objects.size());
    RegularShapeModel copy = (RegularShapeModel) objects.get(1);
    // The copy gets a new id, the same parent page model, width and points, and a larger left, so
    // it is shifted right. It is attached to the page and selected, and undo removes only the
    // copy.
    assertNotEquals(shape.id, copy.id);
    assertEquals("0,0 1,1", copy.points);
    assertSame(page.getModel(), copy.getParent());
    assertEquals(shape.width, copy.width);
    assertTrue(copy.left > shape.left);
    assertSame(page, ((View) copy.getDefaultView()).getParent());
    assertSame(copy.getDefaultView(), ViewManager.getSelectedView());
    tap("top_menu_undo");
    assertEquals(Arrays.asList((BSControl) shape), page.getModel().getObjectManager().getObjects());
  }

  @Test
  public void keyActivationMenusReplaceTheDefaults() {
    // Snapshots the static menu tables before registerMenus replaces them, so the finally block
    // can give later tests in the same JVM the default bars again.
    String[][][] groups = { TopMenuManager.singleMenuGroups, TopMenuManager.pageMenuGroups, TopMenuManager.pageLandscapeGroups,
        TopMenuManager.textMenuGroups, TopMenuManager.textLandscapeGroups };
    Map<String, TopMenuManager.MenuItemInfo> infos = new HashMap<String, TopMenuManager.MenuItemInfo>(TopMenuManager.menuItemInfos);
    Map<String, String[]> subs = new HashMap<String, String[]>(SubMenuController.subMenuGroups);
    try {
      MenuActionRegistry.registerMenus();
      ToolbarLayout.update();
      FrameLibrary root = AppContext.getRootFrame();
      assertEquals(Arrays.asList("top_menu_undo", "top_menu_redo", "top_menu_normal", "top_menu_page*"), entries(root.getTopBar()));
      assertEquals(Arrays.asList("top_menu_photo*", "top_menu_page_changer", "top_menu_resource*", "top_menu_page_slidshow"),
          entries(root.getBottomBar()));
      tap("top_menu_photo");
      // Picking photo in the popup opens the panel that holds the shared SubMenuResourceImageView
      // instance.
      tapInPopup("sub_menu_photo_pick");
      assertTrue(root.isPanelShowing());
      assertSame(SubMenuResourceImageView.instance, root.getSubMenuPanel().getChildAt(0));
      tap("top_menu_resource");
      ViewGroup row = (ViewGroup) root.getSubMenuPanel().getChildAt(0);
      // In the resource panel's row, the third child must be the freedraw item; clicking it leaves
      // the mode at 0.
      assertEquals("sub_menu_freedraw", ((MenuItemData.ToolItem) row.getChildAt(2).getTag()).menuKey);
      row.getChildAt(2).performClick();
      assertEquals(0L, mode());
    } finally {
      TopMenuManager.singleMenuGroups = groups[0];
      TopMenuManager.pageMenuGroups = groups[1];
      TopMenuManager.pageLandscapeGroups = groups[2];
      TopMenuManager.textMenuGroups = groups[3];
      TopMenuManager.textLandscapeGroups = groups[4];
      // The info and sub menu maps are cleared and refilled from the copies, the landscape sub
      // menu and type id maps are only cleared, and the pin that top_menu_photo gained under
      // registration is removed.
      TopMenuManager.menuItemInfos.clear();
      TopMenuManager.menuItemInfos.putAll(infos);
      TopMenuManager.pinnedMenuIds.remove("top_menu_photo");
      SubMenuController.subMenuGroups.clear();
      SubMenuController.subMenuGroups.putAll(subs);
      SubMenuController.subMenuLandscapeGroups.clear();
      SubMenuController.subMenuTypeIds.clear();
    }
  }

  @Test
  public void rules() {
    // getMenuIdByType maps a mode back to a menu key: 8 to the rect sub menu item, 37 to audio
    // record, 0 to either of two normal keys, and 15 to none. getMenuNameByType maps a mode to a
    // top-level name and has no name for 41.
    assertEquals("sub_menu_select_rect", TopMenuManager.getMenuIdByType(8L));
    assertEquals("top_menu_audorecord", TopMenuManager.getMenuIdByType(37L));
    assertTrue(Arrays.asList("top_menu_normal", "sub_menu_select_normal").contains(TopMenuManager.getMenuIdByType(0L)));
    assertNull(TopMenuManager.getMenuIdByType(15L));
    assertEquals("top_menu_select", TopMenuManager.getMenuNameByType(8L));
    assertEquals("top_menu_graf", TopMenuManager.getMenuNameByType(5L));
    assertNull(TopMenuManager.getMenuNameByType(41L));

    TopMenuManager.performMenuAction("top_menu_audorecord");
    assertTrue(TopMenuManager.isPanelOpen());
    FrameLibrary root = AppContext.getRootFrame();
    // With no root frame set, isPanelOpen reports false; the frame is put back so close() and
    // later steps still find it.
    AppContext.setRootFrame(null);
    assertFalse(TopMenuManager.isPanelOpen());
    AppContext.setRootFrame(root);

    View anchor = tap("top_menu_page");
    PopupWindow first = TopMenuManager.popupWindow;
    assertTrue(first.isShowing());
    // showPopup with a new popup dismisses the one held and keeps the new one; showPopup(null)
    // dismisses the held one and leaves the field null.
    PopupWindow second = new PopupWindow(new View(anchor.getContext()), 10, 10);
    second.showAsDropDown(anchor);
    TopMenuManager.showPopup(second);
    assertFalse(first.isShowing());
    assertSame(second, TopMenuManager.popupWindow);
    TopMenuManager.showPopup(null);
    assertFalse(second.isShowing());
    assertNull(TopMenuManager.popupWindow);
  }
}
