/*
 * Robolectric tests that open a new document's page screen and then check free drawing. They cover
 * how strokes render and hit-test, how the magnifier pad's locater sizes, moves, resizes and steps
 * across the page, and how writing on the pad adds an undoable stroke under the locater. Before
 * each test, openPage creates a document, builds the page activity from the intent the opener
 * started, and idles the main looper so layout completes. Native graphics let drawn pixels be
 * compared, and the mdpi 800 by 1200 dp qualifier makes one dp one pixel, which the fixed
 * coordinates depend on.
 */
package com.dorlanex.handyNote.freedraw3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.page.PageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.AppContext;
import unnamed.AppPreferences;
import unnamed.EditModeManager;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.RTVUtils;
import unnamed.TopMenuManager;
import unnamed.UndoManager;

/**
 * Free drawing on the page screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1200dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeDrawTest {

  private NotePage page;
  private ActivityController<PageActivity> screen;

  /**
   * Opens a new document's page as DocOpener.open starts the page screen.
   */
  @Before
  public void openPage() {
    Application app = RuntimeEnvironment.getApplication();
    String sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    // The first page id of the freshly created document is the one handed to the opener.
    String pageId = DocumentDao.getPageIDsById(sectionId, null).get(0).getPageId();
    unnamed.DocOpener.open(app, pageId, sectionId);
    // The opener only starts an intent, so the test builds the activity from that intent to get
    // the page screen set up as in the app.
    Intent intent = shadowOf(app).getNextStartedActivity();
    screen = Robolectric.buildActivity(PageActivity.class, intent).setup();
    page = AppContext.getNotePage();
    idle();
  }

  private static void idle() {
    // Runs main-looper tasks due within the next 300 ms, giving posted layout and refresh work
    // time to finish.
    ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
  }

  private static MotionEvent ev(int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    // Down time and event time are equal and the meta state is 0; the views under test read only
    // the action and coordinates.
    return MotionEvent.obtain(t, t, action, x, y, 0);
  }

  /**
   * Builds a 100 by 100 stroke model at (left, 100) and inserts it through ObjectInserter, which
   * also creates its view. The points are x,y pairs separated by semicolons, relative to the
   * model's box, and the type chooses closed or open drawing.
   */
  private FreeDrawModel insert(String points, int type, int color, int left) {
    FreeDrawModel m = new FreeDrawModel();
    m.left = left;
    m.top = 100;
    m.width = 100;
    m.height = 100;
    m.points = points;
    m.pathtyppe = type;
    m.pathwidth = 6;
    m.color = color;
    new ObjectInserter(page, m).insert();
    return m;
  }

  @Test
  public void closedPathIsFilledAndHitsOpenPathIsStroked() {
    // The closed triangle at left 100 has corners (110,110), (190,110) and (150,190) in page
    // pixels, so (150,140) lies in its fill and (150,195) lies below it, inside the box.
    FreeDrawModel closed = insert("10,10;90,10;50,90", 0, Color.RED, 100);
    // The open stroke at left 300 runs from (310,110) to (350,190) to (390,110). Pixel (330,150)
    // lies on its first segment, and (350,140) lies inside the V, which must stay unfilled.
    FreeDrawModel open = insert("10,10;50,90;90,10", 1, Color.BLUE, 300);
    idle();
    // The whole page is rendered into a bitmap of its own size so exact pixel colours can be read.
    Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
    page.draw(new Canvas(b));
    assertEquals(Color.RED, b.getPixel(150, 140));
    assertEquals(Color.BLUE, b.getPixel(330, 150));
    assertNotEquals(Color.BLUE, b.getPixel(350, 140));
    assertTrue(((FreeDrawView) closed.getDefaultView()).hitTest(150, 140));
    assertFalse(((FreeDrawView) closed.getDefaultView()).hitTest(150, 195));
    assertFalse(((FreeDrawView) open.getDefaultView()).hitTest(330, 150));
  }

  /**
   * The free-draw menu as it runs once the usage check let it through.
   */
  private MagnifierFreeDrawView showMagnifier() {
    // Takes the free-draw entry through TopMenuManager; the RTVUtils route, tried first in the
    // locater test, is expected to stay closed.
    EditModeManager.getInstance().setMode(36L);
    TopMenuManager.performMenuAction("top_menu_freedraw");
    idle();
    assertTrue(MagnifierFreeDrawView.isShowing());
    // Returns the first magnifier child of the root frame; the isShowing assertion above expects
    // one to be there.
    for (int i = 0; ; i++) {
      if (AppContext.getRootFrame().getChildAt(i) instanceof MagnifierFreeDrawView) {
        return (MagnifierFreeDrawView) AppContext.getRootFrame().getChildAt(i);
      }
    }
  }

  /**
   * The locater the pad put on the page.
   */
  private FreeDrawLocater locater() {
    // The locater is the first child of a RelativeLayout that is itself a direct child of the
    // page.
    for (int i = 0; ; i++) {
      View v = page.getChildAt(i);
      if (v instanceof RelativeLayout && ((RelativeLayout) v).getChildAt(0) instanceof FreeDrawLocater) {
        return (FreeDrawLocater) ((RelativeLayout) v).getChildAt(0);
      }
    }
  }

  /**
   * The margins of these params are the locater's position on the page, which the tests both read
   * and write.
   */
  private static RelativeLayout.LayoutParams lp(View v) {
    return (RelativeLayout.LayoutParams) v.getLayoutParams();
  }

  @Test
  public void locaterTakesDerivedOrStoredSizeMovesAndResizes() {
    // Through RTVUtils the action still passes the licence check, so the pad must not appear.
    RTVUtils.get("top_menu_freedraw").perform();
    assertFalse("licence check stays in force", MagnifierFreeDrawView.isShowing());

    MagnifierFreeDrawView m = showMagnifier();
    FreeDrawLocater l = locater();
    // With no stored size, the locater's width is the pad's content width divided by the pad's
    // scale, and its height follows the aspect ratio. That width is then saved as the preference.
    int w = Math.round(m.getContentSize()[0] / MagnifierFreeDrawView.scale);
    assertEquals(w, l.getWidth());
    assertEquals(Math.round(w * m.getAspectRatio()), l.getHeight());
    assertEquals(w, AppPreferences.getInstance().locaterSize.get());

    MagnifierFreeDrawView.hide();
    // A stored size of 100 takes precedence over the derived one.
    AppPreferences.getInstance().locaterSize.set(100);
    showMagnifier();
    l = locater();
    assertEquals(100, l.getWidth());
    int h = l.getHeight();
    int top = lp(l).topMargin;
    // The locater first appears at the bottom edge of the top bar.
    assertEquals(AppContext.getRootFrame().getTopBar().getBottom(), top);

    // Dragging from (5,5) to (35,25) moves the locater by (30,20); it starts at left 0, so it ends
    // at left 30.
    l.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 5, 5));
    l.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 35, 25));
    assertEquals(30, lp(l).leftMargin);
    assertEquals(top + 20, lp(l).topMargin);
    // A huge move is clamped so the locater stays inside the page, with its right edge at the page
    // width and its bottom at the page height.
    l.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 5000, 5000));
    assertEquals(page.getWidth() - 100, lp(l).leftMargin);
    assertEquals(page.getHeight() - h, lp(l).topMargin);
    l.onTouchEvent(ev(MotionEvent.ACTION_UP, 5000, 5000));

    // A press 5 px in from the bottom-right corner of the 100-wide box resizes instead of moving.
    // Moving 40 px right gives width 140, the height follows the aspect ratio, and the new width
    // is stored.
    l.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 95, h - 5));
    l.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 135, h - 5));
    assertEquals(140, lp(l).width);
    assertEquals(Math.round(140 * m.getAspectRatio()), lp(l).height);
    assertEquals(140, AppPreferences.getInstance().locaterSize.get());
    // Extreme moves clamp the width to the pad's maximum and then its minimum, and the height
    // still follows the aspect ratio.
    l.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 135, 5000));
    assertEquals(m.getMaxLocaterWidth(), lp(l).width);
    l.onTouchEvent(ev(MotionEvent.ACTION_MOVE, -5000, 5000));
    assertEquals(m.getMinLocaterWidth(), lp(l).width);
    assertEquals(Math.round(m.getMinLocaterWidth() * m.getAspectRatio()), lp(l).height);

    // a refresh still pending when the page screen goes finds no page and does nothing
    l.scheduleUpdate();
    // Tearing the screen down leaves the scheduled refresh to run after the page is gone; the test
    // passes if that does not throw.
    screen.pause().stop().destroy();
    idle();
  }

  /**
   * Sets the margins directly and lets layout settle, bypassing the locater's own stepping.
   */
  private void place(FreeDrawLocater l, int left, int top) {
    lp(l).leftMargin = left;
    lp(l).topMargin = top;
    l.requestLayout();
    idle();
  }

  @Test
  public void stepsFollowTheirExamples() {
    // A size of 200 plus 10 px of padding on each side gives a 220-wide locater on the 800-wide
    // page.
    AppPreferences.getInstance().locaterSize.set(200);
    showMagnifier();
    FreeDrawLocater l = locater();
    l.setPadding(10, 10, 10, 10);
    l.setLT(500, 100);
    idle();
    assertEquals(800, page.getWidth());
    assertEquals(220, l.getWidth());

    // Stepping by width from left 500 lands at 580. The next step wraps to left 0 and moves down
    // by the height less the 10 px padding: 100 + h - 10.
    l.scrollByWidth();
    assertEquals(580, lp(l).leftMargin);
    idle();
    int h = l.getHeight();
    l.scrollByWidth();
    assertEquals(0, lp(l).leftMargin);
    assertEquals(100 + h - 10, lp(l).topMargin);
    idle();
    // Stepping left from the start of a line returns to the previous line's position, left 580 and
    // top 100.
    l.stepLeft();
    assertEquals(580, lp(l).leftMargin);
    assertEquals(100, lp(l).topMargin);
    // From left 150, a step left stops at 0 rather than going negative.
    place(l, 150, 100);
    l.stepLeft();
    assertEquals(0, lp(l).leftMargin);
  }

  @Test
  public void writingAddsAStrokeUnderTheLocaterAndAdvancesAtTheRightEdge() {
    AppPreferences.getInstance().locaterSize.set(200);
    MagnifierFreeDrawView m = showMagnifier();
    FreeDrawLocater l = locater();
    l.setLT(40, 60);
    idle();
    // Scale from pad pixels to page pixels: the 200 px locater covers the pad's full content
    // width.
    float f = 200F / m.getContentSize()[0];

    // The stroke becomes one open free-draw model. Its first point, in page coordinates, is the
    // locater corner (40,60) plus the pad point (100,50) scaled by f.
    m.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 100, 50));
    m.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 200, 80));
    m.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 300, 60));
    assertEquals(1, page.getModel().getObjectManager().getObjects().size());
    FreeDrawModel s = (FreeDrawModel) page.getModel().getObjectManager().getObjects().get(0);
    assertEquals(1, s.pathtyppe);
    assertEquals(40 + 100 * f, s.left + Float.parseFloat(s.points.split("[,;]")[0]), 0.1F);
    assertEquals(60 + 50 * f, s.top + Float.parseFloat(s.points.split("[,;]")[1]), 0.1F);
    // The stroke's view is recorded in the page contents, as attachView does.
    assertTrue(page.getContents().views.contains((View) s.getDefaultView()));
    // A stroke that ends away from the right edge leaves the locater where it was.
    assertEquals(40, lp(l).leftMargin);
    idle();
    Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
    m.draw(new Canvas(b));
    // The pad shows the page content under the locater, so the new stroke appears at the pad point
    // where it was drawn.
    assertNotEquals("the pad shows the stroke on the page", Color.WHITE, b.getPixel(100, 50));

    // A stroke ending 10 px from the pad's right edge advances the locater to 40 + 200 - round(10
    // * f) - 10.
    int right = m.getContentSize()[0] - 10;
    m.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, right - 50, 50));
    m.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, right, 60));
    assertEquals(40 + 200 - Math.round(10 * f) - 10, lp(l).leftMargin);

    // Two undos remove both strokes, taking the models out of the page and the views out of its
    // contents.
    UndoManager.getInstance().undo();
    UndoManager.getInstance().undo();
    assertTrue(page.getModel().getObjectManager().getObjects().isEmpty());
    assertFalse(page.getContents().views.contains((View) s.getDefaultView()));
    // Switching to another edit mode closes the pad.
    EditModeManager.getInstance().setMode(40L);
    assertFalse(MagnifierFreeDrawView.isShowing());
  }
}
