/*
 * Checks photo frame templates on the page screen: building a frame container from the resource
 * menu, replacing it through the undo stack, auto-filling images into frames, and tracking which
 * frame rects are already covered. Every test opens a fresh one-page document in PageActivity and
 * works on its page and PageContents. The helpers insert and image place models on the page
 * through ObjectInserter once their box is set. overlay inserts a page-sized PhotoFrameModel and
 * returns the frame view that the contents then expose. PhotoFrameManager keeps a static
 * selection, so open clears it before each test.
 */
package com.dorlanex.handyNote.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteImageObject;
import com.dorlanex.handyNote.page.PageActivity;
import com.dorlanex.handyNote.photo.widget.FrameModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoModel;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.AppContext;
import unnamed.DocOpener;
import unnamed.NoteSession;
import unnamed.ObjectInserter;
import unnamed.PageContents;
import unnamed.PhotoFrameAutoFill;
import unnamed.PhotoFrameInfo;
import unnamed.PhotoFrameManager;
import unnamed.UndoManager;

/**
 * Photo frames on the page screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoFrameTest {

  private unnamed.NotePage page;

  private PageContents contents;

  @Before
  public void open() {
    DocOpener.current = null;
    UndoManager.getInstance().clear();
    // The frame selection lives in a static field and would carry over between tests if it were
    // not reset.
    PhotoFrameManager.setSelection(null);
    String sectionId = DocumentDao.createDocument("doc", DocumentDao.ROOT_ID);
    String pageId = DocumentDao.getPageIDsById(sectionId, null).get(0).getPageId();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
        .putExtra("pageId", pageId).putExtra("sectionId", sectionId);
    Robolectric.buildActivity(PageActivity.class, intent).setup();
    page = AppContext.getNotePage();
    contents = page.getContents();
  }

  private static List<BSControl> children(BSControl c) {
    // Only container models have child objects; any other control makes this cast throw.
    return ((com.dorlanex.handyNote.object.model.Container) c).getObjectManager().getObjects();
  }

  private <T extends BSControl> T insert(T model, int left, int top, int width, int height) {
    model.left = left;
    model.top = top;
    model.width = width;
    model.height = height;
    // The box is set before inserting, so the inserter sees the final position and size.
    new ObjectInserter(page, model).insert();
    return model;
  }

  private PhotoFrameView overlay(String id) {
    PhotoFrameModel m = new PhotoFrameModel();
    m.photoframeid = id;
    // The page size in pixels makes the overlay cover the whole page from (0,0).
    int[] size = NoteSession.getPageSize(page.getContext());
    insert(m, 0, 0, size[0], size[1]);
    // Returns the frame view that PageContents holds after the insert, not a view built here.
    return contents.frameView;
  }

  private HandyNoteImageObject image(Rect r) {
    HandyNoteImageObject img = new HandyNoteImageObject();
    img.imageUri = "/photos/a.png";
    return insert(img, r.left, r.top, r.width(), r.height());
  }

  @Test
  public void menuTemplateBuildsLockedContainerAndReplacesItUndoably() {
    unnamed.TopMenuManager.performMenuAction("top_menu_resource");
    unnamed.TopMenuManager.getMenuAction("sub_menu_resource_photoframe").perform();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // "Three"
    // After a template is picked from the dialog, the sub menu panel is expected to be hidden.
    assertEquals(View.GONE, AppContext.getRootFrame().getSubMenuPanel().getVisibility());
    PhotoContainerModel c = (PhotoContainerModel) contents.containerView.getModel();
    // locked: a tap on it selects nothing
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    // A tap at the centre of the container: because the container is locked and not selectable, no
    // view becomes selected.
    page.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, c.width / 2, c.height / 2, 0));
    assertNull(unnamed.ViewManager.getSelectedView());
    int[] size = NoteSession.getPageSize(page.getContext());
    assertEquals("frame_three", c.photoframeid);
    assertTrue(c.locked);
    assertFalse(c.allowSelect);
    assertEquals(size[0], c.width);
    PhotoFrameInfo three = PhotoFrameManager.getCurrentFrameInfo();
    PhotoFrameInfo same = new PhotoFrameInfo();
    same.id = "FRAME_THREE";
    // An info carrying only the id FRAME_THREE must be found in a set holding the current frame,
    // so equals and hashCode have to treat the two as the same frame.
    assertTrue(new java.util.HashSet<PhotoFrameInfo>(List.of(three)).contains(same));
    assertEquals(3, children(c).size());
    FrameModel f2 = (FrameModel) children(c).get(2);
    // Each frame child takes its position from the matching rect of the template.
    assertEquals(three.rects[2].left, f2.left);
    assertEquals(3, contents.containerView.getChildCount());
    assertSame(contents.containerView.getDefaultFrameView(), PhotoFrameManager.getActiveFrameView());

    // Applying another template to the existing container replaces its frames in place and pushes
    // an undoable step.
    PhotoFrameManager.applyFrame(PhotoFrameManager.findFrameInfo("frame_two"));
    assertEquals("frame_two", c.photoframeid);
    assertEquals(2, children(c).size());
    UndoManager.getInstance().undo();
    assertEquals("frame_three", c.photoframeid);
    assertEquals(3, contents.containerView.getChildCount());
    // The second undo reverses the menu build itself, so the container is gone from the contents.
    UndoManager.getInstance().undo();
    assertNull(contents.containerView);
  }

  @Test
  public void autoFillMovesImageIntoItsFrameAndDropsOverlay() {
    PhotoFrameView view = overlay("frame_two");
    PhotoFrameRect r = view.getFrameInfo().rects[1];
    // This image sits wholly inside rect 1, 5 pixels in from each edge.
    HandyNoteImageObject inside = image(new Rect(r.left + 5, r.top + 5, r.right - 5, r.bottom - 5));
    // This image runs from the page origin to rect 1's bottom-right corner, so it covers more than
    // the frame.
    HandyNoteImageObject across = image(new Rect(0, 0, r.right, r.bottom));

    PhotoFrameAutoFill.autoFill();
    assertNull(contents.frameView);
    PhotoContainerModel c = (PhotoContainerModel) contents.containerView.getModel();
    // After auto fill the container keeps a fixed width and height.
    assertTrue(c.fixed_wh);
    FrameModel frame = (FrameModel) children(c).get(1);
    PhotoModel photo = (PhotoModel) children(frame).get(0);
    assertEquals("/photos/a.png", photo.imageUri);
    // The moved photo is resized to the width of its frame rect.
    assertEquals(r.right - r.left, photo.width);
    List<BSControl> onPage = page.getModel().getObjectManager().getObjects();
    assertFalse(onPage.contains(inside));
    // Only the image that fits inside a rect is moved; the one spanning past it stays on the page.
    assertTrue(onPage.contains(across));
  }

  @Test
  public void selectionTakesFirstUnusedRectOnceFillTaskMarksCoveredOnes() throws Exception {
    PhotoFrameView view = overlay("frame_three");
    PhotoFrameInfo info = view.getFrameInfo();
    PhotoFrameManager.FrameSelection sel = PhotoFrameManager.getSelection();
    // Before anything covers a rect, the selection points at rect 0 and at the overlay's index in
    // the contents view list.
    assertSame(info.rects[0], sel.rect);
    assertEquals(contents.views.indexOf(view), sel.viewIndex);

    PhotoFrameRect r0 = info.rects[0];
    PhotoFrameRect r1 = info.rects[1];
    int h0 = r0.bottom - r0.top;
    int h1 = r1.bottom - r1.top;
    image(new Rect(r0.left, r0.top, r0.right, r0.top + h0 * 6 / 10)); // 60 % of rect 0
    image(new Rect(r1.left, r1.top, r1.right, r1.top + h1 * 4 / 10)); // 40 % of rect 1
    // Showing the tip starts the task that marks which rects are covered by images.
    PhotoFrameManager.showTip(page.getContext());
    // Polls every 20 ms for up to 250 rounds, about 5 seconds, until rect 0 is marked used.
    for (int i = 0; i < 250 && !info.used[0]; i++) {
      Thread.sleep(20);
    }
    // Runs what the task posted back to the main thread, including moving the selection to the
    // next free rect.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(info.used[0]);
    // The 60 % cover marks rect 0 as used and the 40 % cover leaves rect 1 free, so the cover
    // needed lies between the two.
    assertFalse(info.used[1]);
    assertSame(info.rects[1], PhotoFrameManager.getSelection().rect);

    // Tip image 2 exists, while an index past the known tips gives null rather than an exception.
    assertNotNull(PhotoFrameManager.loadTipBitmap(page.getContext(), 2));
    assertNull(PhotoFrameManager.loadTipBitmap(page.getContext(), 99));
    // Each toggle flips the overlay between invisible and visible.
    PhotoFrameManager.toggleFrameVisibility();
    assertEquals(View.INVISIBLE, view.getVisibility());
    PhotoFrameManager.toggleFrameVisibility();
    assertEquals(View.VISIBLE, view.getVisibility());
  }
}
