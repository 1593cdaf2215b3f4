package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.dorlanex.handyNote.photo.PhotoFrameView;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.widget.HandyNoteImageView;

/**
 * The object views shown on one page.
 */
public class PageContents {

  public final List<View> views = new ArrayList<View>();

  /**
   * The page's frame overlay, or null.
   */
  public PhotoFrameView frameView;

  /**
   * The page's photo container, or null.
   */
  public PhotoContainerView containerView;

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
    if (view instanceof PhotoFrameView) {
      frameView = (PhotoFrameView) view;
    } else if (view instanceof PhotoContainerView) {
      containerView = (PhotoContainerView) view;
    }
  }

  public void remove(View view) {
    views.remove(view);
    if (view == frameView) {
      frameView = null;
    } else if (view == containerView) {
      containerView = null;
    }
  }

  /**
   * A new list of the image views on the page.
   */
  public List<HandyNoteImageView> getImageViews() {
    List<HandyNoteImageView> images = new ArrayList<HandyNoteImageView>();
    for (View v : views) {
      if (v instanceof HandyNoteImageView) {
        images.add((HandyNoteImageView) v);
      }
    }
    return images;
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
