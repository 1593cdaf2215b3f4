/*
 * Checks the object-insertion tools of the page screen: resource panels that list items and arm a
 * create handler, and create handlers that turn a drag on the page into a new object. Picking an
 * item leaves what to insert in static PendingInsert fields; the armed handler uses them up on the
 * next drag and clears them, so a second drag inserts nothing. Media stands in for the MediaStore
 * under the "media" authority, so photo and video lists come from its fixed rows, and a camera
 * result adds a row through its insert. Other tests cover the contact and evernote widgets,
 * copying a contact photo, and the handwriting pad, whose stroke becomes a graffiti object on the
 * page or an image inside a text box.
 */
package com.dorlanex.handyNote.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.object.model.HandyNoteShapeObject;
import com.dorlanex.handyNote.object.model.HandyNoteSpecialImageObject;
import com.dorlanex.handyNote.object.model.HandyNoteSvgObject;
import com.dorlanex.handyNote.object.model.HandyNoteVedioObject;
import com.dorlanex.handyNote.page.PageActivity;
import com.dorlanex.handyNote.panel.view.SubMenuResourceCombWidgetView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceImageView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceShapeView;
import com.dorlanex.handyNote.panel.view.SubMenuResourceSymbolView;
import com.dorlanex.handyNote.webview.HandyNoteWebModel;
import com.dorlanex.handyNote.widget.HandyNoteImageView;
import com.dorlanex.handyNote.widget.contact.ContactModel;
import com.dorlanex.handyNote.widget.contact.ContactView;
import com.dorlanex.handyNote.widget.evernote.EvernoteWordProccessContainerView;
import com.dorlanex.handyNote.widget.handwriting.HandWritingModel;
import com.dorlanex.handyNote.widget.handwriting.HandWritingView;
import com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiModel;
import com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiView;
import com.dorlanex.handyNote.widget.handwriting.tools.HandwritingCanvasView;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeMode;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import unnamed.AppContext;
import unnamed.FileUtils;
import unnamed.MenuActionRegistry;
import unnamed.NotePage;
import unnamed.PendingInsert;
import unnamed.RTVUtils;
import unnamed.TopMenuManager;
import unnamed.VedioLoader;
import unnamed.ViewManager;

@RunWith(RobolectricTestRunner.class)
public class ObjectToolsTest {

  /** The MediaStore: one photo and one 200x100 video; a photo inserted comes first. */
  public static class Media extends ContentProvider {
    /**
     * Static because the provider instance is created by Robolectric; insert sets it, and open
     * resets it for each test.
     */
    static boolean shot;
    @Override public boolean onCreate() { return true; }
    /**
     * The cursor uses the caller's projection, so the video row's eight values and the photo rows'
     * single value must match the projection lengths, or MatrixCursor.addRow throws
     * IllegalArgumentException.
     */
    @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
      MatrixCursor c = new MatrixCursor(p);
      // Once a photo has been inserted, photo queries return shot.jpg before cat.png; video
      // queries never include it.
      if (shot && !u.toString().contains("video")) {
        c.addRow(new Object[] {"/p/shot.jpg"});
      }
      c.addRow(u.toString().contains("video") ? new Object[] {7L, "clip", "/v/clip.mp4", "video/mp4", "me", 900L, 200, 100}
          : new Object[] {"/p/cat.png"});
      return c;
    }
    @Override public String getType(Uri u) { return null; }
    /**
     * Any insert marks that a photo was taken and answers with a fixed content uri.
     */
    @Override public Uri insert(Uri u, ContentValues v) { shot = true; return Uri.parse("content://media/external/images/media/9"); }
    @Override public int delete(Uri u, String s, String[] a) { return 0; }
    @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
  }

  private PageActivity act;
  private NotePage page;

  @Before
  public void open() {
    // Reset before each test so the photo list starts with only cat.png.
    Media.shot = false;
    // Registers the provider under the MediaStore authority, so MediaStore queries made by the app
    // reach it.
    Robolectric.buildContentProvider(Media.class).create("media");
    String sec = DocumentDao.createDocument("D", DocumentDao.ROOT_ID);
    String pid = DocumentDao.getPageIDsById(sec, null).get(0).getPageId();
    Intent i = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class).putExtra("pageId", pid).putExtra("sectionId", sec);
    // The activity is kept so the camera intent it starts can be read and a result sent back to
    // it.
    act = Robolectric.buildActivity(PageActivity.class, i).setup().get();
    page = AppContext.getNotePage();
  }

  /**
   * Dispatches down, move and up at event times 0, 5 and 9; the return value is the result of the
   * up event, which the tests use to tell whether a handler inserted anything.
   */
  private boolean drag(float x0, float y0, float x1, float y1) {
    page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
    page.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, x1, y1, 0));
    return page.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x1, y1, 0));
  }

  /**
   * Only top-level objects on the page are scanned, in page order; objects nested inside
   * containers are not included.
   */
  private <T> List<T> objects(Class<T> c) {
    List<T> l = new ArrayList<T>();
    for (BSControl m : page.getModel().getObjectManager().getObjects()) {
      if (c.isInstance(m)) {
        l.add(c.cast(m));
      }
    }
    return l;
  }

  private static View item(ViewGroup panel, int i) {
    // Panel items sit in the panel's first child, so index i counts items in that list.
    return ((ViewGroup) panel.getChildAt(0)).getChildAt(i);
  }

  private static int count(ViewGroup panel) {
    return ((ViewGroup) panel.getChildAt(0)).getChildCount();
  }

  private void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private void assertBox(BSControl m, int l, int t, int w, int h) {
    // Position and size are compared as one string, so a failure shows all four values at once.
    assertEquals(l + "," + t + " " + w + "x" + h, m.left + "," + m.top + " " + m.width + "x" + m.height);
  }

  @Test
  public void j13_panelsListItemsAndPickArmsTool() {
    // the licence stand-in refuses
    RTVUtils.get("top_menu_resource_shape").perform();
    assertFalse(AppContext.getRootFrame().isPanelShowing());

    // the photo sub menu as key activation registers it
    RTVUtils.register("sub_menu_photo_pick", new MenuActionRegistry.SubMenuPhotoPickAction());
    RTVUtils.register("sub_menu_photo_take", new MenuActionRegistry.SubMenuPhotoTakeAction());
    RTVUtils.get("sub_menu_photo_pick").perform();
    assertTrue(AppContext.getRootFrame().isPanelShowing());
    SubMenuResourceImageView img = SubMenuResourceImageView.instance;
    assertEquals(3, count(img)); // camera, photo, video
    // Item 1 is the photo row from the provider: picking it stores its path as pending and arms
    // the special image handler.
    item(img, 1).performClick();
    assertEquals("/p/cat.png", PendingInsert.pendingImageUri);
    assertTrue(page.getToolController().getHandler() instanceof CreateSpecialImageHandler);
    item(img, 2).performClick();
    assertEquals("/v/clip.mp4", PendingInsert.pendingVedio.vedioUri);
    assertTrue(page.getToolController().getHandler() instanceof CreateVedioHandler);
    // The cast gives access to anchorView, which is set before perform.
    TopMenuManager.MenuAction take = (TopMenuManager.MenuAction) RTVUtils.get("sub_menu_photo_take");
    take.anchorView = page;
    take.perform();
    // The camera request is captured by the activity shadow instead of opening a camera.
    Intent cam = shadowOf(act).getNextStartedActivityForResult().intent;
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.getAction());
    // Nothing is listed until the camera result arrives.
    assertEquals(3, count(img));
    shadowOf(act).receiveResult(cam, Activity.RESULT_OK, null);
    // Four items, with shot.jpg at index 1, hold only if the result handling inserted into the
    // provider (setting shot) and then reloaded the list.
    assertEquals(4, count(img)); // the photo taken is listed first
    assertEquals("/p/shot.jpg", ((HandyNoteImageView) item(img, 1)).getImageObject().imageUri);

    // what runs past the usage check
    TopMenuManager.performMenuAction("sub_menu_resource_shape");
    SubMenuResourceShapeView.instance.refresh();
    assertEquals(6, count(SubMenuResourceShapeView.instance));
    item(SubMenuResourceShapeView.instance, 4).performClick();
    // In this panel the item index clicked, 4, becomes the current shape id.
    assertEquals(4, HandyNoteShapeObject.currShapeId);
    assertTrue(page.getToolController().getHandler() instanceof CreateShapeHandler);

    TopMenuManager.performMenuAction("sub_menu_resource_symbol");
    SubMenuResourceSymbolView.instance.reload();
    assertEquals(3, count(SubMenuResourceSymbolView.instance));
    item(SubMenuResourceSymbolView.instance, 2).performClick();
    // Symbol item 2 leaves its asset path pending for the svg handler.
    assertEquals("symbols/star.svg", PendingInsert.pendingSvgName);
    assertTrue(page.getToolController().getHandler() instanceof CreateSvgHandler);

    TopMenuManager.performMenuAction("sub_menu_resource_widget");
    SubMenuResourceCombWidgetView.instance.refresh();
    assertEquals(5, count(SubMenuResourceCombWidgetView.instance)); // address, contact, handwriting, evernote, web
    item(SubMenuResourceCombWidgetView.instance, 4).performClick();
    assertEquals("http://", PendingInsert.pendingUri);
    assertTrue(page.getToolController().getHandler() instanceof CreateWebViewHandler);
  }

  @Test
  public void j15_shapeDragMakesSelectedShape() {
    // Scrolling by 30 shows that the handler adds the scroll offset to the touch position.
    page.scrollTo(0, 30);
    HandyNoteShapeObject.currShapeId = 2;
    page.getToolController().setHandler(new CreateShapeHandler());
    // The status bar height is taken off the touch y to reach view coordinates.
    int sb = AppContext.getStatusBarHeight();
    // up and left: the corners swap; 100x50 grows to 120 high
    assertTrue(drag(300, 400, 200, 350));
    IdentifiableShapeMode m = objects(IdentifiableShapeMode.class).get(0);
    // The box starts at the smaller corner (200, 350); its top becomes 350 minus the status bar
    // height plus the scroll of 30, and its size is 120 by 120.
    assertBox(m, 200, 350 - sb + 30, 120, 120);
    assertEquals(2, m.shapeId);
    assertSame(m, ViewManager.getSelectedView().getControl());
    // The shape view is added directly to the page, and the new shape becomes the selected view.
    assertSame(page, ((View) m.getDefaultView()).getParent());
  }

  @Test
  public void j16_pickedItemsGoWhereDraggedOnce() {
    PendingInsert.pendingSvgName = "symbols/star.svg";
    page.getToolController().setHandler(new CreateSvgHandler());
    assertTrue(drag(40, 50, 60, 70));
    assertFalse(drag(40, 50, 60, 70)); // pending cleared: nothing more
    assertEquals(1, objects(HandyNoteSvgObject.class).size());
    HandyNoteSvgObject svg = objects(HandyNoteSvgObject.class).get(0);
    // A 20 by 20 drag from (40, 50) yields a 50 by 50 box at the down point on layer 11.
    assertBox(svg, 40, 50, 50, 50);
    assertEquals(11, svg.layer);

    PendingInsert.pendingImageUri = "/p/cat.png";
    page.getToolController().setHandler(new CreateSpecialImageHandler());
    assertTrue(drag(200, 100, 100, 50)); // up-left: kept at the down point, minimum size
    assertBox(objects(HandyNoteSpecialImageObject.class).get(0), 200, 100, 50, 50);
    // The handler clears the pending image once it has been used.
    assertNull(PendingInsert.pendingImageUri);

    PendingInsert.pendingUri = "http://a.b/";
    page.getToolController().setHandler(new CreateWebViewHandler());
    assertTrue(drag(10, 20, 410, 320));
    HandyNoteWebModel web = objects(HandyNoteWebModel.class).get(0);
    // A 400 by 300 drag is kept at its own size for a web object, and the new object is selected.
    assertBox(web, 10, 20, 400, 300);
    assertSame(web, ViewManager.getSelectedView().getControl());

    PendingInsert.pendingVedio = new PendingInsert.PendingVedio();
    PendingInsert.pendingVedio.vedioUri = "/v/clip.mp4";
    page.getToolController().setHandler(new CreateVedioHandler());
    assertTrue(drag(5, 5, 6, 6));
    // A 1 by 1 drag yields a 320 by 220 video box at the down point.
    assertBox(objects(HandyNoteVedioObject.class).get(0), 5, 5, 320, 220);
    assertFalse(drag(5, 5, 6, 6));
    assertEquals(1, objects(HandyNoteVedioObject.class).size());

    int[] s = AppContext.getScreenSize(act);
    page.scrollTo(0, 100);
    CreateWebViewHandler.createWebView("http://c.d/", act);
    // With no drag, a web object of 320 by 220 is centred on the screen and moved down by the
    // scroll of 100; on a 1080 by 1920 screen its box would be at 380, 950.
    assertBox(objects(HandyNoteWebModel.class).get(1), (s[0] - 320) / 2, (s[1] - 220) / 2 + 100, 320, 220);
    VedioLoader.VedioInfo vi = VedioLoader.load(act).get(0);
    CreateVedioHandler.createVedio(vi, act);
    HandyNoteVedioObject v = objects(HandyNoteVedioObject.class).get(1);
    // A video created from the media list uses its own 200 by 100 size from the provider row,
    // centred the same way, and takes its name from the row.
    assertBox(v, (s[0] - 200) / 2, (s[1] - 100) / 2 + 100, 200, 100);
    assertEquals("clip", v.vedioName);

    // on the scrolled page, a drop on paper or on an object lands under the finger
    idle(100);
    page.getToolController().setHandler(new CreateSvgHandler());
    PendingInsert.pendingSvgName = "symbols/check.svg";
    assertTrue(drag(430, 600, 430, 600));
    // On the page scrolled by 100, a tap at y 600 lands at page y 700.
    assertBox(objects(HandyNoteSvgObject.class).get(1), 430, 700, 50, 50);
    PendingInsert.pendingSvgName = "symbols/check.svg";
    assertTrue(drag(210, 10, 210, 10));
    // Page point (210, 110) lies inside the web object at (10, 20) sized 400 by 300, yet the
    // symbol is still added to the page under the finger.
    assertBox(objects(HandyNoteSvgObject.class).get(2), 210, 110, 50, 50);

    // a drop on a text box goes into it: at (10,10), at its cursor
    SubMenuResourceCombWidgetView w = new SubMenuResourceCombWidgetView(act);
    // Widget item 2 adds a handwriting text box to the page.
    item(w, 2).performClick();
    HandWritingView box = (HandWritingView) objects(HandWritingModel.class).get(0).getDefaultView();
    // The cursor is put after "ab", where the dropped symbol is expected to go.
    box.getWordProccessView().setText("abcd");
    box.getWordProccessView().setSelection(2);
    idle(100);
    PendingInsert.pendingSvgName = "symbols/arrow.svg";
    page.getToolController().setHandler(new CreateSvgHandler());
    int x = box.getModel().left + 20;
    // The page scroll of 100 is taken off so the touch hits 20 pixels inside the box's top-left
    // corner on screen.
    int y = box.getModel().top + 20 - 100;
    assertTrue(drag(x, y, x + 60, y + 60));
    BSControl in = box.getModel().getObjectManager().getObjects().get(0);
    // Inside the box the symbol sits at (10, 10) and keeps the 60 by 60 size of the drag.
    assertBox(in, 10, 10, 60, 60);
    // U+FFFC is the object replacement character; it takes the cursor position 2 in the text.
    assertEquals('\uFFFC', box.getWordProccessView().getText().charAt(2));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void j17_widgetsAndHandwriting() {
    SubMenuResourceCombWidgetView w = new SubMenuResourceCombWidgetView(act);
    // Widget item 1 adds the contact widget and item 3 the evernote text container.
    item(w, 1).performClick();
    item(w, 3).performClick();
    ContactModel contact = objects(ContactModel.class).get(0);
    ContactView cv = (ContactView) contact.getDefaultView();
    assertTrue(page.getContents().views.contains(cv));
    assertEquals(329, contact.width);
    // The evernote container is added as the page's last child view.
    assertTrue(page.getChildAt(page.getChildCount() - 1) instanceof EvernoteWordProccessContainerView);

    // copying the widget copies its photo
    contact.contact_photo = "old.png";
    // A real file must exist under the old photo name for copyResource to have something to copy.
    FileUtils.copyFile(writePng(Color.RED), Paths.getContatcPhotoFile("old.png"));
    contact.copyResource();
    // Copying the widget gives it a new photo file name, and that file exists on disk.
    assertNotEquals("old.png", contact.contact_photo);
    assertTrue(new File(Paths.getContatcPhotoFile(contact.contact_photo)).exists());

    // a pad drawing becomes a graffiti on the visible page, below the top bar
    page.scrollTo(0, 500);
    TopMenuManager.performMenuAction("top_menu_handwriting_text");
    writeOnPad();
    // The graffiti is not created at once; it appears only after the main looper has run for 1100
    // ms.
    assertTrue(objects(HandWritingGraffitiModel.class).isEmpty());
    idle(1100);
    HandWritingGraffitiModel g = objects(HandWritingGraffitiModel.class).get(0);
    assertTrue(new File(g.imageUri).exists());
    int top = 500 + AppContext.getRootFrame().getTopBar().getBottom();
    // The graffiti's top must fall between the top bar's bottom plus the scroll of 500 and 48 dp
    // below that, with dp turned into pixels by the display density.
    assertTrue(g.top + " below " + top, g.top >= top && g.top <= top + 48 * act.getResources().getDisplayMetrics().density);
    assertTrue(g.getDefaultView() instanceof HandWritingGraffitiView);
    idle(60);
    // Selection of the new graffiti follows slightly later, after a further 60 ms.
    assertSame(g.getDefaultView(), ViewManager.getSelectedView());

    // handwriting bitmaps kept as text come back
    HandWritingModel hw = new HandWritingModel();
    Bitmap a = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
    a.eraseColor(Color.BLUE);
    // Two bitmaps of different sizes are encoded into text_strs.
    hw.bitmap2String(new Bitmap[] {a, Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888)});
    HandWritingModel back = new HandWritingModel();
    back.text_strs = hw.text_strs;
    // Decoding from the copied text alone rebuilds both bitmaps, keeping the blue pixel and the
    // 5-pixel width.
    back.string2Bitmap();
    assertEquals(2, back.bitmapList.size());
    assertEquals(Color.BLUE, back.bitmapList.get(0).getPixel(2, 1));
    assertEquals(5, back.bitmapList.get(1).getWidth());
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void padWritingGoesIntoTheHandwritingBoxAtItsCursor() {
    // Running the action directly leaves a text box selected, which the pad then writes into.
    RTVUtils.get("top_menu_handwriting_text").perform();
    WordProccessContainerView box = (WordProccessContainerView) ViewManager.getSelectedView();
    box.getTextEditor().setText("abcd");
    box.getTextEditor().setSelection(2);
    writeOnPad();
    idle(1100);
    // The page still holds one object, so the writing went into the box rather than onto the page.
    assertEquals(1, page.getModel().getObjectManager().getObjects().size());
    HandyNoteImageObject in = (HandyNoteImageObject) box.getModel().getObjectManager().getObjects().get(0);
    assertTrue(new File(in.imageUri).exists());
    // The image from the pad is placed at the cursor, position 2, as an object replacement
    // character.
    assertEquals('\uFFFC', box.getTextEditor().getText().charAt(2));
    idle(100);
    assertSame(box, ViewManager.getSelectedView());
    // After the insert the box stays selected and in editing mode.
    assertTrue(box.isEditing());
  }

  /** A stroke on the pad of the open input panel. */
  private static void writeOnPad() {
    HandwritingCanvasView pad = null;
    // Looks for a child of the root frame whose first child is the pad; if several match, the last
    // one wins, and if none match pad stays null and the dispatch below throws
    // NullPointerException.
    for (int i = 0; i < AppContext.getRootFrame().getChildCount(); i++) {
      View c = AppContext.getRootFrame().getChildAt(i);
      if (c instanceof ViewGroup && ((ViewGroup) c).getChildAt(0) instanceof HandwritingCanvasView) {
        pad = (HandwritingCanvasView) ((ViewGroup) c).getChildAt(0);
      }
    }
    // One stroke from (10, 10) through (150, 90) to (210, 100) gives the pad some ink to turn into
    // an image.
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 150, 90, 0));
    pad.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 210, 100, 0));
  }

  private String writePng(int color) {
    Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    // The file name is fixed, so each call overwrites the same c.png in the cache directory.
    String path = new File(act.getCacheDir(), "c.png").getPath();
    FileUtils.saveBitmapToFile(path, b);
    return path;
  }

  @Test
  public void noPendingItemInsertsNothing() {
    PendingInsert.pendingSvgName = null;
    page.getToolController().setHandler(new CreateSvgHandler());
    // With no pending symbol the up event reports false and nothing is added.
    assertFalse(drag(10, 10, 100, 100));
    PendingInsert.pendingImageUri = null;
    page.getToolController().setHandler(new CreateSpecialImageHandler());
    assertFalse(drag(10, 10, 100, 100));
    // An empty address counts as nothing pending for the web handler, just as null does for the
    // other two.
    PendingInsert.pendingUri = "";
    page.getToolController().setHandler(new CreateWebViewHandler());
    assertFalse(drag(10, 10, 100, 100));
    // None of the three drags added an object to the page.
    assertTrue(page.getModel().getObjectManager().getObjects().isEmpty());
  }
}
