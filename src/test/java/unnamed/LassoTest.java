/*
 * Drives the real page activity under Robolectric: a new document is created, its first page
 * opened through the started intent, and two free-draw objects are inserted. The lasso tool is
 * then chosen from the top menu, and raw touch events are fed through the page's
 * dispatchTouchEvent to the tool controller's handler. The looper is idled after insertion and
 * after the drag so that posted work runs before the checks read view positions.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.dorlanex.handyNote.freedraw3.FreeDrawModel;
import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.page.PageActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The lasso selects by a traced path and moves what it selected.
 */
@RunWith(RobolectricTestRunner.class)
public class LassoTest {

  /**
   * Set once the activity is up; touch() and insert() both need it.
   */
  private NotePage page;

  /**
   * Each event uses the current time as both down time and event time, with no meta keys held.
   */
  private void touch(int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    page.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
  }

  /**
   * Builds a 40 by 40 square whose points trace its four corners, placed at the given corner on
   * the page.
   */
  private FreeDrawModel insert(int left, int top) {
    FreeDrawModel m = new FreeDrawModel();
    m.left = left;
    m.top = top;
    m.width = 40;
    m.height = 40;
    m.points = "0,0;40,0;40,40;0,40";
    new ObjectInserter(page, m).insert();
    return m;
  }

  @Test
  public void tracedPathSelectsInsideAndDragMovesIt() {
    Application app = RuntimeEnvironment.getApplication();
    String sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    DocOpener.open(app, DocumentDao.getPageIDsById(sectionId, null).get(0).getPageId(), sectionId);
    Robolectric.buildActivity(PageActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    page = AppContext.getNotePage();
    // This square covers 40..80 on both axes, inside the loop traced from 10 to 150; the other, at
    // 200, lies outside it.
    FreeDrawModel inside = insert(40, 40);
    FreeDrawModel outside = insert(200, 200);
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);

    RTVUtils.get("top_menu_lasso").perform();
    assertTrue(page.getToolController().getHandler() instanceof SelectPathTouchHandler);
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_MOVE, 150, 10);
    touch(MotionEvent.ACTION_MOVE, 150, 150);
    touch(MotionEvent.ACTION_MOVE, 10, 150);
    touch(MotionEvent.ACTION_MOVE, 10, 30);
    // The trace ends at (10, 12), not back at its start, so selection must close the path without
    // the ends meeting exactly.
    touch(MotionEvent.ACTION_UP, 10, 12);
    assertTrue(((View) inside.getDefaultView()).isSelected());
    assertFalse(((View) outside.getDefaultView()).isSelected());

    // The drag starts at (60, 60), inside the selected square.
    touch(MotionEvent.ACTION_DOWN, 60, 60);
    touch(MotionEvent.ACTION_MOVE, 90, 80);
    touch(MotionEvent.ACTION_MOVE, 93, 77);
    touch(MotionEvent.ACTION_UP, 93, 77);
    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    // Expected 70 = 40 + 30 and 60 = 40 + 20, the offset of the move to (90, 80); the later step
    // to (93, 77) must leave the object where that move put it.
    assertEquals(70, inside.left);
    assertEquals(60, inside.top);
    assertEquals(70, ((View) inside.getDefaultView()).getLeft());
    assertEquals(200, outside.left);
    // (160, 100) lay outside the traced loop, but after the 30 by 20 shift the region spans
    // 40..180 across, so this shows the region moved with the drag.
    assertTrue(page.getSelector().region.contains(160, 100));
  }
}
