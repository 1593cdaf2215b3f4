/*
 * Robolectric tests of the simple document shelf: what each grid tile shows, what taps, long
 * presses and drags on tiles do, and the DocumentDao rules behind them. Helpers find a tile by its
 * title text after letting the main looper run. Touch events are sent at the tile's centre in
 * window coordinates through the decor view, so the real dispatch path and gesture timing are
 * used. Each test creates documents and folders through DocumentDao, then calls refreshShelf to
 * reload the grid, and reads started activities from the shadow, so opening a document needs no
 * page screen. Passwords and names are typed into the latest alert dialog.
 */
package com.dorlanex.handyNote.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlanex.handyNote.note.database.DocumentDao;
import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.page.PageActivity;
import com.dorlanex.handyNote.photo.view.DocGridView;
import com.dorlanex.handyNote.photo.view.DocShelfItem;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.CrossfadeDrawable;
import unnamed.R;

@RunWith(RobolectricTestRunner.class)
public class ShelfTest {
  private static final String ROOT = DocumentDao.ROOT_ID;
  private SimpleDocShelfActivity act;
  private ActivityController<SimpleDocShelfActivity> ctl;

  private void start() {
    // windowFocusChanged(true) gives the window focus, as a shown activity would have.
    ctl = Robolectric.buildActivity(SimpleDocShelfActivity.class).setup().windowFocusChanged(true);
    act = ctl.get();
  }

  private DocGridView grid() {
    return act.findViewById(R.id.shelf_grid);
  }

  private void idle(int ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private DocShelfItem item(String title) {
    // Lets pending layout run so the children match the latest refresh. It returns null when no
    // tile has the title, which the tests use to assert absence.
    idle(20);
    for (int i = 0; i < grid().getChildCount(); i++) {
      View v = grid().getChildAt(i);
      // Every child of the grid is expected to hold a TextView with the id title.
      if (title.equals(((TextView) v.findViewById(R.id.title)).getText().toString())) {
        return (DocShelfItem) v;
      }
    }
    return null;
  }

  private int[] center(String title) {
    View v = item(title);
    int[] p = new int[2];
    v.getLocationInWindow(p);
    // The centre is in window coordinates, which matches events dispatched to the decor view.
    return new int[] {p[0] + v.getWidth() / 2, p[1] + v.getHeight() / 2};
  }

  private void touch(int action, int[] p) {
    long t = SystemClock.uptimeMillis();
    MotionEvent e = MotionEvent.obtain(t, t, action, p[0], p[1], 0);
    // Dispatching from the decor view runs the whole touch path, including any parent
    // interception; the event is recycled afterwards.
    act.getWindow().getDecorView().dispatchTouchEvent(e);
    e.recycle();
  }

  private void tap(String title) {
    int[] p = center(title);
    touch(MotionEvent.ACTION_DOWN, p);
    touch(MotionEvent.ACTION_UP, p);
    idle(20);
  }

  private void longPress(String title) {
    int[] p = center(title);
    touch(MotionEvent.ACTION_DOWN, p);
    // Holding for 1000 ms of looper time outlasts the long-press timeout, so the long press fires
    // before the up event.
    idle(1000);
    touch(MotionEvent.ACTION_UP, p);
    idle(20);
  }

  private void drag(String from, String to) {
    int[] a = center(from);
    int[] b = center(to);
    touch(MotionEvent.ACTION_DOWN, a);
    // A move off the straight line makes a real drag path, even when from and to are the same
    // tile.
    touch(MotionEvent.ACTION_MOVE, new int[] {(a[0] + b[0]) / 2, (a[1] + b[1]) / 2 + 30});
    touch(MotionEvent.ACTION_MOVE, b);
    touch(MotionEvent.ACTION_UP, b);
    idle(20);
  }

  private Intent started() {
    // Pops the next started intent, or null when nothing was started.
    return shadowOf(act).getNextStartedActivity();
  }

  private String pw = PasswordFolderBean.ID;

  private void enter(String text) {
    AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(d).getView()).setText(text);
    d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle(20);
  }

  /** The drawable drawn over black, shifted 100 pixels right and down. */
  private static Bitmap drawn(Drawable d) {
    // Over black, frames of the selector that differ in alpha or colour give different pixels.
    Bitmap b = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
    b.eraseColor(Color.BLACK);
    Canvas c = new Canvas(b);
    c.translate(100, 100);
    d.draw(c);
    return b;
  }

  /** Titles, cover, lock, folder box and count; a finger press crossfades the spotlight. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void showsEntriesAndPressedCrossfade() {
    start();
    // A and B go into folder Trip, so the shelf shows Trip with a count of 2 and no tile for A.
    DocumentDao.createFolder("Trip", null, new String[] {DocumentDao.createDocument("A", ROOT), DocumentDao.createDocument("B", ROOT)});
    DocumentDao.createDocument("C", ROOT);
    act.refreshShelf();
    DocShelfItem c = item("C");
    assertTrue(((ImageView) c.findViewById(R.id.bg)).getDrawable() instanceof BitmapDrawable);
    assertEquals(View.GONE, c.findViewById(R.id.lockImgView).getVisibility());
    assertEquals(View.GONE, c.findViewById(R.id.boxImg).getVisibility());
    DocShelfItem f = item("Trip");
    assertEquals(View.VISIBLE, f.findViewById(R.id.boxImg).getVisibility());
    assertEquals("2", ((TextView) f.findViewById(R.id.num)).getText().toString());
    // The password folder appears with the title Private and its lock shown, although this test
    // created no such entry.
    assertEquals(View.VISIBLE, item("Private").findViewById(R.id.lockImgView).getVisibility());
    assertNull(item("A"));

    int[] p = center("C");
    touch(MotionEvent.ACTION_DOWN, p);
    // After 200 ms of held press, the selector's current drawable is the crossfade. Another second
    // changes what it draws, and the up event replaces it.
    idle(200);
    Drawable sel = grid().getSelector().getCurrent();
    assertTrue(sel instanceof CrossfadeDrawable);
    Bitmap first = drawn(sel);
    idle(1000);
    assertFalse(first.sameAs(drawn(sel)));
    touch(MotionEvent.ACTION_UP, p);
    assertFalse(grid().getSelector().getCurrent() instanceof CrossfadeDrawable);
  }

  /** Before it is filled the grid draws its tiles and the two empty-shelf placeholders. */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void emptyShelfDrawsPlaceholders() {
    // The activity is created but not set up or filled, so the grid has no children.
    act = Robolectric.buildActivity(SimpleDocShelfActivity.class).create().get();
    DocGridView g = grid();
    // The grid is measured and laid out by hand at 320 by 400, so its tiles and placeholders draw
    // at known places.
    g.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
    g.layout(0, 0, 320, 400);
    Bitmap b = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
    g.draw(new Canvas(b));
    assertEquals(0, g.getChildCount());
    // Sampled pixels at the top, the right and the bottom pin the colours of the tiles and
    // placeholders.
    assertEquals(Color.rgb(200, 200, 200), b.getPixel(30, 10));
    assertEquals(Color.rgb(170, 170, 170), b.getPixel(310, 200));
    assertEquals(Color.rgb(222, 184, 135), b.getPixel(30, 390));

    // built in code, without the tile attributes, it draws its items alone
    DocGridView plain = new DocGridView(act);
    // A grid built in code, without the layout attributes, must draw without error.
    plain.layout(0, 0, 320, 400);
    plain.draw(new Canvas(b));
  }

  /** A tap opens a document at its first page ("New note" makes one), a folder and back, the password folder past its check until the shelf is left. */
  @Test
  public void tapOpensDocumentFolderAndPasswordFolder() {
    start();
    String a = DocumentDao.createDocument("A", ROOT);
    DocumentDao.createFolder("Trip", null, new String[] {DocumentDao.createDocument("B", ROOT)});
    // S goes into the password folder, so it shows only after the password is entered.
    DocumentDao.addDocs2Folder(pw, new String[] {DocumentDao.createDocument("S", ROOT)});
    act.refreshShelf();
    tap("A");
    Intent i = started();
    assertEquals(PageActivity.class.getName(), i.getComponent().getClassName());
    assertEquals(a, i.getStringExtra("sectionId"));
    assertEquals(DocumentDao.getPageIDsById(a, null).get(0).getPageId(), i.getStringExtra("pageId"));
    // New note creates a document with one page and opens it; the shelf then lists it as Untitled.
    act.findViewById(R.id.shelf_new_note).performClick();
    String n = started().getStringExtra("sectionId");
    assertEquals(1, DocumentDao.getPageIDsById(n, null).size());
    assertNotNull(item("Untitled"));

    tap("Trip");
    assertNotNull(item("B"));
    assertNull(item("A"));
    // The Back tile returns to the root level.
    item("Back").performClick();
    assertNotNull(item("A"));

    tap("Private");
    enter("secret");
    assertNotNull(item("S"));
    item("Back").performClick();
    // Once unlocked, the password folder opens again without asking until the shelf leaves the
    // foreground.
    tap("Private");
    assertNotNull(item("S"));
    item("Back").performClick();
    // Pausing and resuming ends the unlock, so the next tap asks again, and a wrong password keeps
    // S hidden.
    ctl.pause().stop().start().resume();
    tap("Private");
    enter("wrong");
    assertNull(item("S"));
    tap("Private");
    enter("secret");
    assertNotNull(item("S"));
    // The stored password of the folder is the one that was accepted.
    assertEquals("secret", DocumentDao.getPassword(pw));
  }

  /** Long press opens at the recent page; in select mode it toggles with the tip; a left selection is cleared. */
  @Test
  public void longPressOpensOrSelects() {
    start();
    String a = DocumentDao.createDocument("A", ROOT);
    act.refreshShelf();
    longPress("A");
    Intent i = started();
    assertEquals(a, i.getStringExtra("sectionId"));
    // The long press opens the recent page id from A's shelf entry, not the first page.
    assertEquals(DocumentDao.getShelfEntries(ROOT, "").get(1).recentPageId, i.getStringExtra("pageId"));

    View select = act.findViewById(R.id.shelf_select);
    TextView tip = act.findViewById(R.id.shelf_tip);
    // In select mode a long press toggles selection instead of opening. The tip counts the
    // selected items and hides at zero.
    select.performClick();
    longPress("A");
    assertTrue(act.isItemSelected(a));
    assertEquals(View.VISIBLE, tip.getVisibility());
    assertEquals("1 selected", tip.getText().toString());
    longPress("A");
    assertFalse(act.isItemSelected(a));
    assertEquals(View.GONE, tip.getVisibility());

    // Leaving select mode clears A's selection, and the next long press neither selects A nor
    // starts an activity.
    longPress("A");
    select.performClick();
    assertFalse(act.isSelectMode());
    longPress("A");
    assertFalse(act.isItemSelected(a));
    assertNull(started());

    // With the main activity instance cleared, a long press starts nothing.
    ShelfMainActivity.instance = null;
    longPress("A");
    assertNull(started());
  }

  /** Dropping a document on a document asks a name and makes a folder holding both. */
  @Test
  public void dropDocOnDocMakesNamedFolder() {
    start();
    DocumentDao.createDocument("A", ROOT);
    DocumentDao.createDocument("B", ROOT);
    act.refreshShelf();
    // Dropping a tile on itself opens no dialog.
    drag("A", "A");
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    // Dropping A on B asks for a name, and the entered name becomes the folder holding both.
    drag("A", "B");
    enter("Trip");
    assertNull(item("A"));
    assertEquals("2", ((TextView) item("Trip").findViewById(R.id.num)).getText().toString());
  }

  /** Document into folder and folder onto document, folders merge, document into the password folder. */
  @Test
  public void dropsMoveAndMerge() {
    start();
    String f = DocumentDao.createFolder("F", null, new String[0]);
    String g = DocumentDao.createFolder("G", null, new String[0]);
    DocumentDao.createDocument("A", ROOT);
    DocumentDao.createDocument("B", ROOT);
    DocumentDao.createDocument("C", ROOT);
    act.refreshShelf();
    // A moves into F, and G dropped on B takes B into G.
    drag("A", "F");
    drag("G", "B");
    assertEquals(1, DocumentDao.getFolderDocNum(f));
    assertEquals(1, DocumentDao.getFolderDocNum(g));
    // Dropping a folder on a folder merges G into F, leaving F with both documents and G gone.
    drag("G", "F");
    assertNull(item("G"));
    assertEquals(2, DocumentDao.getFolderDocNum(f));
    // Dropping on the password folder moves C in without asking for a password, and the folder's
    // count shows 1.
    drag("C", "Private");
    assertNull(item("C"));
    assertEquals("1", ((TextView) item("Private").findViewById(R.id.num)).getText().toString());
  }

  /** DAO: the password folder is never merged away; it is a folder only by its id. */
  @Test
  public void passwordFolderIsNotMergedAway() {
    start();
    String f = DocumentDao.createFolder("F", null, new String[0]);
    DocumentDao.addDocs2Folder(pw, new String[] {DocumentDao.createDocument("S", ROOT)});
    // Merging the password folder into F leaves both counts unchanged.
    DocumentDao.mergerFolder(f, pw);
    assertEquals(1, DocumentDao.getFolderDocNum(pw));
    assertEquals(0, DocumentDao.getFolderDocNum(f));
    // Password-folder status comes from the id alone.
    assertTrue(PasswordFolderBean.isPasswordFolder(pw));
    assertFalse(PasswordFolderBean.isPasswordFolder(f));
  }
}
