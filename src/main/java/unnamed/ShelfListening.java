package unnamed;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries a dragged shelf item with the finger and tells the registered drop target under the
 * finger: onDragEnter/onDragMove while over it, onDropOut when left, onDropped on release.
 */
public class ShelfListening {

  /**
   * Handed to each registered target; the shelf's items need nothing from it.
   */
  public interface Callback {
  }

  private final GridCallbacks grid;

  private final List<DropTarget> targets = new ArrayList<>();

  private DraggableView dragged;

  private DropTarget hovered;

  private float downX, downY;

  public ShelfListening(GridCallbacks grid) {
    this.grid = grid;
  }

  public void register(DropTarget target) {
    if (!targets.contains(target)) {
      targets.add(target);
    }
  }

  public void unregister(DropTarget target) {
    targets.remove(target);
    if (hovered == target) {
      hovered = null;
    }
  }

  /**
   * The item under a new touch; it holds the touch, so the grid does not scroll off it.
   */
  public void startDrag(DraggableView view) {
    dragged = view;
    hovered = null;
    if (grid != null) {
      grid.setCancelIntercept(true);
    }
  }

  public void onTouchDown(MotionEvent event) {
    downX = event.getRawX();
    downY = event.getRawY();
  }

  public void onTouchMove(MotionEvent event) {
    if (dragged == null) {
      return;
    }
    View v = (View) dragged;
    v.setTranslationX(event.getRawX() - downX);
    v.setTranslationY(event.getRawY() - downY);
    v.setTranslationZ(1);
    int[] local = new int[2];
    DropTarget target = findTarget(event, local);
    if (target != hovered) {
      if (hovered != null) {
        hovered.onDropOut();
      }
      hovered = target;
      if (target != null) {
        target.onDragEnter(local[0], local[1], dragged);
      }
    } else if (target != null) {
      target.onDragMove(local[0], local[1], dragged);
    }
  }

  /**
   * Puts the item back in its place and drops it on the target under the finger, if any.
   */
  public void onTouchUp(MotionEvent event) {
    if (dragged == null) {
      return;
    }
    DraggableView view = dragged;
    View v = (View) view;
    v.setTranslationX(0);
    v.setTranslationY(0);
    v.setTranslationZ(0);
    DropTarget target = findTarget(event, new int[2]);
    if (hovered != null) {
      hovered.onDropOut();
    }
    dragged = null;
    hovered = null;
    if (grid != null) {
      grid.setCancelIntercept(false);
    }
    if (target != null) {
      target.onDropped(view);
    }
  }

  /**
   * The shown target (not the dragged item) holding the event's screen point; local gets the
   * point in the target's coordinates.
   */
  private DropTarget findTarget(MotionEvent event, int[] local) {
    int x = (int) event.getRawX();
    int y = (int) event.getRawY();
    int[] loc = new int[2];
    for (DropTarget t : targets) {
      View tv = (View) t;
      if (t == dragged || tv.getParent() == null || !tv.isShown()) {
        continue;
      }
      tv.getLocationOnScreen(loc);
      if (x >= loc[0] && x < loc[0] + tv.getWidth() && y >= loc[1] && y < loc[1] + tv.getHeight()
          && t.canDrop(dragged)) {
        local[0] = x - loc[0];
        local[1] = y - loc[1];
        return t;
      }
    }
    return null;
  }
}
