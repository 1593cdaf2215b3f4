package com.dorlanex.handyNote.shelf.simple;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dorlanex.handyNote.note.database.PasswordFolderBean;
import com.dorlanex.handyNote.photo.view.DocShelfItem;

import unnamed.DocSection;

/**
 * What one shelf item does on a tap, a long press and a move (gestures from TouchDragHandler,
 * moves from the item). The item is pressed from the finger's down to its up. A move past the
 * touch slop starts a drag when moving is enabled; the password folder stays in its place.
 */
public class SimpleDocItemActionListener {

  /**
   * Told of the item's drag; the shelf asks nothing of it yet.
   */
  public interface DragCallback {
  }

  public interface TapCallback {
    boolean onTap();
  }

  public interface LongPressCallback {
    boolean onLongPress();
  }

  public DragCallback dragCallback;
  public TapCallback tapCallback;
  public LongPressCallback longPressCallback;

  public boolean dragging;
  public boolean pressed;
  public boolean moveEnabled;

  private final DocShelfItem item;
  private int movedX, movedY;

  public SimpleDocItemActionListener(DocSection.ShelfData.ShelfEntry entry, DocShelfItem item, int width,
      int height) {
    this.item = item;
    this.moveEnabled = !(entry instanceof PasswordFolderBean);
  }

  /**
   * The item's laid-out size; what it does on a gesture does not depend on it.
   */
  public void setSize(int width, int height) {
  }

  public void onDown() {
    pressed = true;
    dragging = false;
    movedX = 0;
    movedY = 0;
  }

  /**
   * Hands a touch to the grid, in its coordinates: the item holds its touches itself, so only
   * this way does the grid press the item and fade in its pressed spotlight until a long press
   * would fire. An ACTION_CANCEL ends the press, and the layout it asks for then hides the spotlight.
   */
  public void pressGrid(MotionEvent event, int action) {
    MotionEvent e = MotionEvent.obtain(event);
    e.setAction(action);
    e.offsetLocation(item.getLeft(), item.getTop());
    item.gridView.onTouchEvent(e);
    e.recycle();
    item.gridView.requestLayout();
  }

  public void onTap() {
    if (tapCallback != null) {
      tapCallback.onTap();
    }
  }

  public void onLongPress() {
    if (longPressCallback != null) {
      longPressCallback.onLongPress();
    }
  }

  /**
   * dx, dy: the finger's move since the last event.
   */
  public void onMove(int dx, int dy) {
    movedX += dx;
    movedY += dy;
    if (pressed && !dragging && moveEnabled
        && Math.hypot(movedX, movedY) > ViewConfiguration.get(item.getContext()).getScaledTouchSlop()) {
      dragging = true;
    }
  }

  public void onUp() {
    pressed = false;
  }
}
