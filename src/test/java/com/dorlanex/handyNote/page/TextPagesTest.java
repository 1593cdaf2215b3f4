/*
 * Opens PageActivity on a page of a freshly created section, drives text boxes, page commands, the
 * slideshow and sharing through the static menu layer, and then checks page storage directly.
 * Tests close and reopen the activity through a stored ActivityController, so page objects must
 * survive closing and reopening. tap falls back to the registered MenuAction, anchored at the root
 * frame, for keys shown in neither bar. finger plays a whole touch gesture through the page's
 * dispatchTouchEvent. setUp clears the static current document, editing target and selection
 * before each test.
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
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PageDao;
import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.share.PageShareMainActivity;
import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;
import unnamed.DisplayHolder;
import unnamed.DocOpener;
import unnamed.EditModeManager;
import unnamed.EditorHelper;
import unnamed.FloatingToolbar;
import unnamed.FrameLibrary;
import unnamed.MenuActionRegistry;
import unnamed.MenuItemData;
import unnamed.NotePage;
import unnamed.NoteSession;
import unnamed.ToolbarLayout;
import unnamed.TopMenuManager;
import unnamed.UndoManager;
import unnamed.ViewManager;
import unnamed.WordProcessInserter;

/**
 * Text boxes and pages, from the page screen, and the page storage rules.
 */
@RunWith(RobolectricTestRunner.class)
public class TextPagesTest {

  /**
   * Ids of the section created in setUp and of its first page, which every test starts from.
   */
  private String sectionId;

  private String pageId;

  /**
   * Controller of the most recently opened PageActivity; tests use it to run pause, stop and
   * destroy before opening again.
   */
  private ActivityController<PageActivity> controller;

  @Before
  public void setUp() {
    DocOpener.current = null;
    // Resets the static editing target and the selection along with the current document.
    EditorHelper.setEditing(null);
    ViewManager.getInstance().clearSelection();
    sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    pageId = pages().get(0);
  }

  @After
  public void tearDown() {
    ViewManager.getInstance().clearSelection();
  }

  /** A finger on the page at x, y: down, moves to each further point, up at the last. */
  private static void finger(NotePage page, int... xy) {
    // Idles 100 ms so layout has run. xy holds x, y pairs and needs an even, non-empty length. The
    // first pair gives DOWN, each later pair a MOVE at event time i, and UP repeats the last pair
    // at time n. For finger(page, 10, 20, 40, 70): DOWN at 10,20 time 0, MOVE at 40,70 time 2, UP
    // at 40,70 time 4; a single pair gives just DOWN and UP.
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    for (int i = 0; i < xy.length; i += 2) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
      page.dispatchTouchEvent(MotionEvent.obtain(0, i, action, xy[i], xy[i + 1], 0));
    }
    int n = xy.length;
    page.dispatchTouchEvent(MotionEvent.obtain(0, n, MotionEvent.ACTION_UP, xy[n - 2], xy[n - 1], 0));
  }

  private List<String> pages() {
    // Page ids of the section in stored order, read from the DAO on each call so changes made by
    // the screen are seen.
    return DocumentDao.getPageIDsById(sectionId, null).stream().map(PageDao::getPageId).toList();
  }

  private PageActivity open(Intent intent) {
    // setup() runs the lifecycle to resumed, and the controller is kept for a later pause, stop
    // and destroy.
    controller = Robolectric.buildActivity(PageActivity.class, intent).setup();
    return controller.get();
  }

  private PageActivity open(String id) {
    return open(new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
        .putExtra("pageId", id).putExtra("sectionId", sectionId));
  }

  /** Taps the item of key in a bar; an item not in the bars runs its registered action. */
  private void tap(String key) {
    // Bar views whose tag is not a ToolItem are skipped. A key in neither bar, such as
    // sub_menu_page_copy, runs the action from getMenuAction with the root frame as its anchor.
    FrameLibrary root = AppContext.getRootFrame();
    for (ToolbarLayout bar : new ToolbarLayout[] {root.getTopBar(), root.getBottomBar()}) {
      for (int i = 0; i < bar.getItems().getChildCount(); i++) {
        View v = bar.getItems().getChildAt(i);
        if (v.getTag() instanceof MenuItemData.ToolItem && key.equals(((MenuItemData.ToolItem) v.getTag()).menuKey)) {
          v.performClick();
          return;
        }
      }
    }
    TopMenuManager.MenuAction action = TopMenuManager.getMenuAction(key);
    action.anchorView = root;
    action.perform();
  }

  private WordProccessContainerView insertBox(String text) {
    // Text inserts a new box and starts editing it; the box is taken as the last object in the
    // page model, so this relies on insertion appending.
    tap("top_menu_text");
    List<BSControl> objects = AppContext.getNotePage().getModel().getObjectManager().getObjects();
    WordProccessContainerView view = (WordProccessContainerView) objects.get(objects.size() - 1).getDefaultView();
    view.getTextEditor().setText(text);
    return view;
  }

  @Test
  public void textBoxIsInsertedEditedAndSwitchedAtTheCursor() {
    PageActivity activity = open(pageId);
    NotePage page = AppContext.getNotePage();
    WordProccessContainerView view = insertBox("hello world");
    WordProccessContainer box = view.getModel();
    // The box spans the screen width minus one 48 dp bar on each side, starts one bar in from the
    // left and one bar below the status bar, and is 200 px high. At density 1 on a 480 px wide
    // screen, bar is 48, giving width 384 at left 48.
    int bar = DisplayHolder.get(activity).dipToPx(48);
    assertEquals(AppContext.getScreenSize(activity)[0] - 2 * bar, box.width);
    assertEquals(bar, box.left);
    assertEquals(AppContext.getStatusBarHeight() + bar, box.top);
    assertEquals(200, box.height);
    assertEquals(page, view.getParent());
    assertEquals("hello world", box.word);
    assertEquals(15L, EditModeManager.getInstance().getMode());
    assertTrue(view.isEditing());

    // finishEditing ends editing and returns to mode 0. The caret at 5 set afterwards must survive
    // reselecting the box and tapping Text, which edits the same box instead of adding a second
    // one.
    page.getEditor().finishEditing();
    assertFalse(view.isEditing());
    assertEquals(0L, EditModeManager.getInstance().getMode());
    view.getTextEditor().setSelection(5);
    ViewManager.getInstance().select(view, false);
    tap("top_menu_text");
    assertTrue(view.isEditing());
    assertEquals(15L, EditModeManager.getInstance().getMode());
    assertEquals(5, view.getTextEditor().getCursorIndex());
    assertEquals(1, page.getModel().getObjectManager().getObjects().size());

    view.getTextEditor().setSelection(3);
    // The looper is idled 100 ms before the checks, so work posted by the action has run when mode
    // 42, the kept caret at 3 and an input panel value of 0 are checked.
    new TopMenuManager.DelayedTextAction().perform();
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    assertEquals(42L, EditModeManager.getInstance().getMode());
    assertEquals(3, view.getTextEditor().getCursorIndex());
    assertEquals(0, AppContext.getRootFrame().getInputPanel());
  }

  @Test
  public void tapSelectsAReopenedBoxForTextAndDragMovesIt() {
    open(pageId);
    insertBox("kept");
    // Back finishes the activity, and destroying it before opening again makes the box come back
    // from storage.
    tap("top_menu_back");
    controller.pause().stop().destroy();
    open(pageId);
    NotePage page = AppContext.getNotePage();
    WordProccessContainerView view = (WordProccessContainerView) page.getModel().getObjectManager().getObjects().get(0).getDefaultView();
    WordProccessContainer box = view.getModel();
    // With the page scrolled down by 40, a screen y is the page y minus 40, so the point 10 px
    // inside the box's top-left corner is at left + 10, top + 10 - 40.
    page.scrollTo(0, 40);
    int x = box.left + 10;
    int y = box.top + 10 - 40;
    finger(page, x, y);
    assertSame(view, ViewManager.getSelectedView());
    assertTrue(FloatingToolbar.isShowing());
    // A tap near the page's bottom-left corner, away from the box, clears the selection and hides
    // the floating toolbar.
    finger(page, 5, page.getHeight() - 5);
    assertNull(ViewManager.getSelectedView());
    assertFalse(FloatingToolbar.isShowing());

    // a drag from the selected box moves it; Text then edits it in place
    int left = box.left;
    int top = box.top;
    // The modified flag is cleared first, so the later check shows the drag set it. Two drags, by
    // 30,50 and then by 30,10, move the box 60,60 in total; the second starts where the first
    // ended.
    NoteSession.setModified(false);
    finger(page, x, y, x + 30, y + 50);
    finger(page, x + 30, y + 50, x + 60, y + 60);
    assertEquals(left + 60, box.left);
    assertEquals(top + 60, box.top);
    assertTrue(NoteSession.isModified());
    tap("top_menu_text");
    assertTrue(view.isEditing());
    assertEquals(1, page.getModel().getObjectManager().getObjects().size());
  }

  @Test
  public void pastedBoxShowsItsInlineObjects() {
    open(pageId);
    NotePage page = AppContext.getNotePage();
    WordProccessContainerView view = insertBox("ab");
    // Puts a shape inline at index 1 of "ab". After editing ends, a tap inside the box shows the
    // floating toolbar, clicking its content view copies the box, and paste adds the copy as the
    // page's second object.
    new WordProcessInserter(view, new RegularShapeModel(), 1).insert();
    page.getEditor().finishEditing();
    WordProccessContainer box = view.getModel();
    finger(page, box.left + 5, box.top + 5);
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().performClick();
    tap("top_menu_object_past");
    WordProccessContainer copy = (WordProccessContainer) page.getModel().getObjectManager().getObjects().get(1);
    View inline = (View) copy.getObjectManager().getObjects().get(0).getDefaultView();
    assertSame(copy.getDefaultView(), inline.getParent());
    assertTrue(page.getContents().views.contains(inline));
  }

  @Test
  public void objectGoesInlineAtTheLayoutIndexAndUndoTakesItOut() {
    open(pageId);
    WordProccessContainerView view = insertBox("abcd");
    view.getTextEditor().setSelection(2);
    BSControl inline = new BSControl();
    // After setSelection(2) the layout index is 2, so U+FFFC, the Unicode object replacement
    // character, lands between ab and cd; undo removes both the character and the inline object.
    new WordProcessInserter(view, inline, view.getWordProccessView().getLayoutIndex()).insert();
    assertEquals("ab\uFFFCcd", view.getModel().word);
    assertEquals(view.getModel(), inline.getParent());
    UndoManager.getInstance().undo();
    assertEquals("abcd", view.getModel().word);
    assertTrue(view.getModel().getObjectManager().getObjects().isEmpty());
  }

  @Test
  public void newPageIsAddedAndListed() {
    PageActivity activity = open(pageId);
    // New page appends a second page after the first, starts PageActivity for it and finishes this
    // activity; the next open uses that very intent.
    tap("top_menu_page_new");
    List<String> ids = pages();
    assertEquals(2, ids.size());
    assertEquals(pageId, ids.get(0));
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(ids.get(1), next.getStringExtra("pageId"));
    assertTrue(activity.isFinishing());

    open(next);
    // The second page reports pageNo 1, so page numbers start at 0.
    assertEquals(1, DocOpener.getCurrentPage(true).pageNo);
    tap("top_menu_page_list");
    // The page list dialog's content holds a ListView whose adapter must list both pages.
    ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
    assertEquals(2, ((ListView) content.getChildAt(0)).getAdapter().getCount());
  }

  @Test
  public void pageObjectsSurviveClosingAndReopening() {
    open(pageId);
    // The text holds markup characters, which must come back unchanged after saving and loading.
    insertBox("kept <b>&</b>");
    tap("top_menu_back");
    assertTrue(controller.get().isFinishing());
    controller.pause().stop().destroy();
    assertFalse(DocOpener.isDocumentOpen());

    open(pageId);
    List<BSControl> objects = AppContext.getNotePage().getModel().getObjectManager().getObjects();
    assertEquals(1, objects.size());
    WordProccessContainerView view = (WordProccessContainerView) objects.get(0).getDefaultView();
    assertEquals("kept <b>&</b>", view.getTextEditor().getText().toString());
    assertEquals(AppContext.getNotePage(), view.getParent());

    // TopMenuPlayAction starts an activity for the current page id and finishes this one.
    new MenuActionRegistry.TopMenuPlayAction().perform();
    assertEquals(pageId, shadowOf(controller.get()).getNextStartedActivity().getStringExtra("pageId"));
    assertTrue(controller.get().isFinishing());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void slideshowStartsAtThePageWithTheSectionsPagesInOrder() {
    // Both pages are added at position 1, c first and then b ahead of it, so the section order
    // becomes the first page, b, c, and opening b makes it page number 1. NATIVE graphics mode
    // makes Robolectric render real bitmaps for the page images.
    DocumentDao.addPage(sectionId, "c", 1);
    DocumentDao.addPage(sectionId, "b", 1);
    PageActivity activity = open("b");
    tap("top_menu_page_slidshow");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(SlideshowActivity.class.getName(), intent.getComponent().getClassName());
    assertEquals(Arrays.asList(pageId, "b", "c"), intent.getStringArrayListExtra("pageIds"));
    // paths runs parallel to pageIds, each entry a png under pageBitmapPath named by page id.
    assertEquals(Paths.pageBitmapPath() + "/b.png", intent.getStringArrayListExtra("paths").get(1));
    assertEquals(1, intent.getIntExtra("pageNo", -1));

    SlideshowActivity show = Robolectric.buildActivity(SlideshowActivity.class, intent).setup().get();
    ImageView image = (ImageView) ((ViewGroup) show.findViewById(android.R.id.content)).getChildAt(0);
    assertNotNull(image.getDrawable());
    // Starting at index 1 of three pages, the show is still open after one PAGE_TIME and finishing
    // after a second one.
    ShadowLooper.idleMainLooper(SlideshowActivity.PAGE_TIME, TimeUnit.MILLISECONDS);
    assertFalse(show.isFinishing());
    ShadowLooper.idleMainLooper(SlideshowActivity.PAGE_TIME, TimeUnit.MILLISECONDS);
    assertTrue(show.isFinishing());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void shareShowsTheSavedPictureAndSendsIt() {
    PageActivity activity = open(pageId);
    // Share saves the page as a png and passes its path and a size of 95% of the screen width by
    // 80% of the height, rounded; a 480 by 800 screen gives 456 by 640.
    tap("top_menu_share");
    Intent intent = shadowOf(activity).getNextStartedActivity();
    assertEquals(PageShareMainActivity.class.getName(), intent.getComponent().getClassName());
    String image = Paths.pageBitmapPath() + "/" + pageId + ".png";
    assertEquals(image, intent.getStringExtra("image"));
    assertTrue(new File(image).length() > 0);
    int[] size = AppContext.getScreenSize(activity);
    assertEquals(Math.round(size[0] * 0.95), intent.getIntArrayExtra("wh")[0]);
    assertEquals(Math.round(size[1] * 0.8), intent.getIntArrayExtra("wh")[1]);

    PageShareMainActivity share = Robolectric.buildActivity(PageShareMainActivity.class, intent).setup().get();
    ViewGroup root = (ViewGroup) ((ViewGroup) share.findViewById(android.R.id.content)).getChildAt(0);
    // The share screen's first child takes the passed width; clicking its second child writes the
    // picture to the media store and starts a chooser whose EXTRA_INTENT is a send of that Uri.
    assertEquals(intent.getIntArrayExtra("wh")[0], root.getChildAt(0).getLayoutParams().width);
    // the media store's first insert; the host cannot close its file streams, so a byte sink stands in
    Uri stored = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    shadowOf(share.getContentResolver()).registerOutputStream(stored, bytes);
    assertTrue(root.getChildAt(1).performClick());
    Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals(stored, send.getParcelableExtra(Intent.EXTRA_STREAM));
    // The registered stream must have received bytes, so the picture itself was written and not
    // only the store row.
    assertTrue(bytes.size() > 0);
  }

  @Test
  public void copyPasteAndDeleteChangeThePageList() {
    open(pageId);
    WordProccessContainer box = insertBox("x").getModel();
    // Page copy and paste run through their registered actions because neither is in a bar. The
    // activity is read before paste so the screen started by paste can be read from it.
    tap("sub_menu_page_copy");
    PageActivity activity = (PageActivity) AppContext.getActivity();
    tap("sub_menu_page_past");
    List<String> ids = pages();
    assertEquals(2, ids.size());
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(ids.get(1), next.getStringExtra("pageId"));
    // The pasted page is loaded straight from storage; its box keeps the text x but gets a new id.
    WordProccessContainer copy = (WordProccessContainer) Page.load(ids.get(1)).getObjectManager().getObjects().get(0);
    assertEquals("x", copy.word);
    assertNotEquals(box.id, copy.id);

    activity = open(next);
    // Deleting the second page opens the first; deleting the only remaining page leaves the list
    // unchanged.
    tap("sub_menu_page_delete");
    assertEquals(Arrays.asList(pageId), pages());
    assertEquals(pageId, shadowOf(activity).getNextStartedActivity().getStringExtra("pageId"));
    open(pageId);
    tap("sub_menu_page_delete");
    assertEquals(Arrays.asList(pageId), pages());
  }

  @Test
  public void cdataFieldsRoundTripTextWithMarkup() throws Exception {
    // Builds and saves a page with no activity. The text contains ]]>, which XML does not allow
    // inside one CDATA section, so the stored form ends the section after ]], opens a new one and
    // goes on with >.
    Page page = new Page();
    page.id = "stored";
    WordProccessContainer box = new WordProccessContainer();
    box.word = "a <b>x</b> & ]]> \"y\"";
    box.spans = "<span start=\"0\"/>";
    box.left = 7;
    BSControl inline = new BSControl();
    inline.top = 3;
    box.getObjectManager().add(inline);
    page.getObjectManager().add(box);
    page.savePage();
    String xml = new String(Files.readAllBytes(new File(Paths.pageDataPath(), "stored.xml").toPath()), "UTF-8");
    assertTrue(xml, xml.contains("<![CDATA[a <b>x</b> & ]]]]><![CDATA[> \"y\"]]>"));

    // Loading back must restore text, spans, id and left, and the nested object with its top of 3
    // and its parent link to the loaded box.
    WordProccessContainer back = (WordProccessContainer) Page.load("stored").getObjectManager().getObjects().get(0);
    assertEquals(box.word, back.word);
    assertEquals(box.spans, back.spans);
    assertEquals(box.id, back.id);
    assertEquals(7, back.left);
    BSControl child = back.getObjectManager().getObjects().get(0);
    assertEquals(back, child.getParent());
    assertEquals(3, child.top);
  }
}
