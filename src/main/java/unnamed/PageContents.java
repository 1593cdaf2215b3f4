package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The object views shown on one page.
 */
public class PageContents {

  public final List<View> views = new ArrayList<View>();

  /**
   * The contents of the page that holds container, or null.
   */
  public static PageContents of(DocContainer container) {
    while (container != null && !(container instanceof NotePage)) {
      container = container instanceof DraggableView ? ((DraggableView) container).getContainer() : null;
    }
    return container == null ? null : ((NotePage) container).getContents();
  }

  public void add(View view) {
    if (!views.contains(view)) {
      views.add(view);
    }
  }

  public void remove(View view) {
    views.remove(view);
  }

  /**
   * Brings the view to the front of the page and gives it the input focus.
   */
  public static void focus(DraggableView view) {
    View v = (View) view;
    v.bringToFront();
    v.setFocusableInTouchMode(true);
    v.requestFocus();
  }
}
