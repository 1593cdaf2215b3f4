package unnamed;

import android.view.View;

/**
 * The one selected object view of the page.
 */
public class ViewManager {

  private static ViewManager instance;

  private DraggableView selected;

  public static synchronized ViewManager getInstance() {
    if (instance == null) {
      instance = new ViewManager();
    }
    return instance;
  }

  public static DraggableView getSelectedView() {
    return getInstance().selected;
  }

  public boolean hasSelection() {
    return selected != null;
  }

  public void clearSelection() {
    if (selected != null) {
      ((View) selected).setSelected(false);
      selected = null;
    }
  }

  /**
   * Selects view in place of the one selected before.
   */
  public void select(DraggableView view, boolean showMenu) {
    clearSelection();
    selected = view;
    if (view != null) {
      ((View) view).setSelected(true);
    }
  }
}
