package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's lasso: SelectPathTouchHandler traces a closed path with it, which selects the
 * objects whose views lie inside; a drag inside the path's region moves them. Coordinates are
 * those of the page's content, as its tool gets them.
 */
public class PathEditor {

  /**
   * The area of the closed path, null while none is closed.
   */
  public Region region;

  /**
   * The path being traced or closed.
   */
  public final Path path = new Path();

  private final NotePage page;

  private final List<DraggableView> selected = new ArrayList<DraggableView>();

  private final View outline;

  private int lastX;

  private int lastY;

  public PathEditor(NotePage page) {
    this.page = page;
    this.outline = new OutlineView(page.getContext());
  }

  /**
   * Readies the lasso for a new path: the page shows the outline and nothing is selected.
   */
  public void setEvent() {
    reset(true);
    if (outline.getParent() == null) {
      page.addView(outline, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT));
    }
    outline.bringToFront();
  }

  /**
   * Drops the path and its region; with deselect also the selection.
   */
  public void reset(boolean deselect) {
    path.reset();
    region = null;
    if (deselect) {
      for (DraggableView v : selected) {
        ((View) v).setSelected(false);
      }
      selected.clear();
    }
  }

  /**
   * Redraws the outline.
   */
  public void refresh() {
    outline.invalidate();
  }

  /**
   * A new path starts where the finger went down outside the region.
   */
  public void onOutsideDown(MotionEvent event) {
    setEvent();
    path.moveTo(event.getX(), event.getY());
    refresh();
  }

  public void onPathMove(MotionEvent event) {
    refresh();
  }

  /**
   * The closed path selects each object whose view lies wholly inside it. Without any, the path
   * is dropped.
   */
  public void onPathUp(MotionEvent event) {
    Rect bounds = new Rect(0, 0, Math.max(1, page.getWidth()), Math.max(1, page.getHeight()));
    bounds.offset(page.getScrollX(), page.getScrollY());
    region = new Region();
    region.setPath(path, new Region(bounds));
    for (View v : page.getContents().views) {
      if (!(v instanceof DraggableView) || ((DraggableView) v).getControl() == null) {
        continue;
      }
      Region r = new Region(((DraggableView) v).getHitRect());
      if (!r.isEmpty() && !r.op(region, Region.Op.DIFFERENCE)) {
        selected.add((DraggableView) v);
        v.setSelected(true);
      }
    }
    if (selected.isEmpty()) {
      reset(false);
    }
    refresh();
  }

  public void onRegionDown(MotionEvent event) {
    lastX = (int) event.getX();
    lastY = (int) event.getY();
  }

  /**
   * Moves the selected objects, their models first, and the path with them.
   */
  public void onRegionMove(MotionEvent event) {
    int dx = (int) event.getX() - lastX;
    int dy = (int) event.getY() - lastY;
    lastX += dx;
    lastY += dy;
    for (DraggableView v : selected) {
      ViewUtils2.moveObject(v, dx, dy);
    }
    region.translate(dx, dy);
    path.offset(dx, dy);
    refresh();
  }

  /**
   * The objects already stand where the last move put them.
   */
  public void onRegionUp(MotionEvent event) {
  }

  /**
   * Draws the path dashed while a lasso mode is on.
   */
  private class OutlineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    OutlineView(Context context) {
      super(context);
      paint.setStyle(Paint.Style.STROKE);
      paint.setStrokeWidth(2F);
      paint.setColor(0xFF3366FF);
      paint.setPathEffect(new DashPathEffect(new float[] { 8F, 6F }, 0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
      long mode = EditModeManager.getInstance().getMode();
      if (mode != 40L && mode != 41L) {
        return;
      }
      canvas.drawPath(path, paint);
    }
  }
}
