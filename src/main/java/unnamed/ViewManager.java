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
    select(null, false);
  }

  /**
   * Selects view (null selects nothing) in place of the one selected before. The floating toolbar
   * hides, and the editing of a text box that is no longer selected ends.
   */
  public void select(DraggableView view, boolean showMenu) {
    FloatingToolbar.dismiss();
    if (selected != null && selected != view) {
      ((View) selected).setSelected(false);
    }
    selected = view;
    if (view != null) {
      ((View) view).setSelected(true);
    }
    if (EditorHelper.getEditing() != null && EditorHelper.getEditing() != view) {
      EditorHelper.endEditing();
    }
  }
}
