package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.dorlanex.handyNote.note.model.Page;
import com.dorlanex.handyNote.widget.VScrollView;

/**
 * The view of the page being edited: it holds the object views at their model's place and hands
 * its touches to the current tool.
 */
public class NotePage extends FrameLayout implements DocContainer {

  /**
   * The page's current tool; without one, touches go to the object views.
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

  public int getVisibleTop() {
    return getScrollY();
  }

  /**
   * Scrolls the page, never above or left of its origin.
   */
  public void scrollPageBy(int dx, int dy) {
    scrollTo(Math.max(0, getScrollX() + dx), Math.max(0, getScrollY() + dy));
  }

  /**
   * Called by the mode manager when the edit mode changes: the lasso modes (40, 41) trace with
   * the selector; normal (0) and select (8) mode give the touches back to the object views, and
   * any other mode ends a lasso. The free-draw pad goes away outside mode 36.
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

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    TouchHandler handler = toolController.getHandler();
    if (handler == null) {
      return super.onTouchEvent(event);
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        return handler.pointerDown(this, event);
      case MotionEvent.ACTION_MOVE:
        return handler.pointerMove(this, event);
      case MotionEvent.ACTION_UP:
        return handler.pointerUp(this, event);
      default:
        return true;
    }
  }
}
