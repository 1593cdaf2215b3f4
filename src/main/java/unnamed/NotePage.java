package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.widget.BSView;
import com.dorlanex.handyNote.widget.VScrollView;

/**
 * The view of the page being edited: it holds the object views at their model's place and hands
 * its touches to the current tool.
 */
public class NotePage extends FrameLayout implements DocContainer {

  /**
   * The page's current tool; without one, normal and select mode select and move the objects.
   */
  public static class ToolController {
    private TouchHandler handler;

    public TouchHandler getHandler() {
      return handler;
    }

    public void setHandler(TouchHandler handler) {
      this.handler = handler;
    }

    /**
     * Drops the selection before the tool starts a new gesture.
     */
    public void reset() {
      ViewManager.getInstance().clearSelection();
    }
  }

  /**
   * Selects page objects by the id of their model.
   */
  public class SelectionController {
    public void setSelectedId(String id) {
      for (android.view.View v : contents.views) {
        if (v instanceof DraggableView && ((DraggableView) v).getControl() != null
            && ((DraggableView) v).getControl().id.equals(id)) {
          ViewManager.getInstance().select((DraggableView) v, false);
          return;
        }
      }
    }

    /**
     * Id 0 selects nothing.
     */
    public void setSelectedId(long id) {
      clear();
    }

    public void clear() {
      ViewManager.getInstance().clearSelection();
    }
  }

  /**
   * Ends the text editing on the page.
   */
  public static class Editor {
    public void finishEditing() {
      EditorHelper.endEditing();
    }
  }

  private Page model;

  private final PageContents contents = new PageContents();

  private final ToolController toolController = new ToolController();

  private final SelectionController selectionController = new SelectionController();

  private final Editor editor = new Editor();

  private final PathEditor selector = new PathEditor(this);

  private VScrollView auxScrollView;

  /**
   * The object view the current gesture works on, or null for the page.
   */
  private BSView touched;

  /**
   * True while the touched object handles the gesture itself.
   */
  private boolean viewTakesTouch;

  private int lastX;

  private int lastY;

  public NotePage(Context context) {
    super(context);
  }

  @Override
  public Page getModel() {
    return model;
  }

  public void setModel(Page model) {
    this.model = model;
  }

  public PageContents getContents() {
    return contents;
  }

  public ToolController getToolController() {
    return toolController;
  }

  public SelectionController getSelectionController() {
    return selectionController;
  }

  public Editor getEditor() {
    return editor;
  }

  public PathEditor getSelector() {
    return selector;
  }

  public EditModeManager getModeManager() {
    return EditModeManager.getInstance();
  }

  public VScrollView getAuxScrollView() {
    return auxScrollView;
  }

  public int getOffsetX() {
    return getScrollX();
  }

  public int getOffsetY() {
    return getScrollY();
  }

  public int getVisibleLeft() {
    return getScrollX();
  }

  /**
   * The first page row the user can see: below the top bar while that bar shows over the page.
   */
  public int getVisibleTop() {
    FrameLibrary root = AppContext.getRootFrame();
    View bar = root == null ? null : root.getTopBar();
    return getScrollY() + (bar != null && bar.getVisibility() == VISIBLE ? bar.getBottom() : 0);
  }

  /**
   * Scrolls the page, never above or left of its origin.
   */
  public void scrollPageBy(int dx, int dy) {
    scrollTo(Math.max(0, getScrollX() + dx), Math.max(0, getScrollY() + dy));
  }

  /**
   * Called by the mode manager when the edit mode changes: the lasso modes (40, 41) trace with
   * the selector; normal (0) and select (8) mode drop the tool, so that a touch selects an
   * object, and any other mode ends a lasso. The free-draw pad goes away outside mode 36.
   */
  void onModeChanged(long mode) {
    if (mode == 40L || mode == 41L) {
      toolController.setHandler(new SelectPathTouchHandler(getSelector()));
    } else if (mode == 0L || mode == 8L || toolController.getHandler() instanceof SelectPathTouchHandler) {
      toolController.setHandler(null);
    }
    if (mode != 36L) {
      com.dorlanex.handyNote.freedraw3.MagnifierFreeDrawView.hide();
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return toolController.getHandler() != null || super.onInterceptTouchEvent(event);
  }

  /**
   * The current tool gets the touches, in the content coordinates of the view it is handed: the
   * object view under the finger where the gesture starts (the page when the tool declines it, and
   * always for the lasso), else the page, its scroll included. Without a tool, normal and select
   * mode select and move the objects.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    TouchHandler handler = toolController.getHandler();
    if (handler == null) {
      long mode = getModeManager().getMode();
      return mode == 0L || mode == 8L ? selectTouch(event) : super.onTouchEvent(event);
    }
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      touched = handler instanceof SelectPathTouchHandler ? null
          : objectAt((int) event.getX() + getScrollX(), (int) event.getY() + getScrollY());
      if (touched != null && handle(handler, touched, event)) {
        return true;
      }
      touched = null;
    }
    return handle(handler, touched != null ? touched : this, event);
  }

  /**
   * Hands event to the tool as a touch on v, in v's content coordinates.
   */
  private boolean handle(TouchHandler handler, View v, MotionEvent event) {
    MotionEvent local = MotionEvent.obtain(event);
    local.offsetLocation(v == this ? getScrollX() : getScrollX() - v.getLeft(), v == this ? getScrollY() : getScrollY() - v.getTop());
    try {
      switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
          return handler.pointerDown(v, local);
        case MotionEvent.ACTION_MOVE:
          return handler.pointerMove(v, local);
        case MotionEvent.ACTION_UP:
          return handler.pointerUp(v, local);
        default:
          return true;
      }
    } finally {
      local.recycle();
    }
  }

  /**
   * A tap selects the object under the finger, or nothing on empty paper, and shows the floating
   * toolbar by it. A drag from the selected object moves it, unless the object takes the touch.
   */
  private boolean selectTouch(MotionEvent event) {
    MotionEvent onPage = MotionEvent.obtain(event);
    onPage.offsetLocation(getScrollX(), getScrollY());
    int x = (int) onPage.getX();
    int y = (int) onPage.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        touched = objectAt(x, y);
        ViewManager.getInstance().select((DraggableView) touched, false);
        viewTakesTouch = touched != null && touched.onDown(onPage);
        break;
      case MotionEvent.ACTION_MOVE:
        if (touched != null && viewTakesTouch) {
          touched.onMove(onPage);
        } else if (touched != null && (x != lastX || y != lastY)) {
          ViewUtils2.moveObject(touched, x - lastX, y - lastY);
        }
        break;
      case MotionEvent.ACTION_UP:
        if (touched != null && viewTakesTouch) {
          touched.onUp(onPage);
        }
        if (touched != null) {
          FloatingToolbar.show(touched);
        }
        break;
      default:
        break;
    }
    lastX = x;
    lastY = y;
    onPage.recycle();
    return true;
  }

  /**
   * The topmost object view on the page whose hitTest takes the page point x, y, or null.
   */
  private BSView objectAt(int x, int y) {
    for (int i = getChildCount() - 1; i >= 0; i--) {
      View v = getChildAt(i);
      if (v instanceof BSView && v.getVisibility() == VISIBLE && ((BSView) v).getControl() != null
          && ((BSView) v).hitTest(x, y)) {
        return (BSView) v;
      }
    }
    return null;
  }
}
