/*
 * Maps each model class to a view creator in a static table filled once when the class loads, and
 * builds a model's view by walking from the model's class up its superclasses to the first
 * registered creator. Most creators here construct a view from the container's context and hand it
 * to attachView. attachView links control and view both ways, lays the view out at the model's
 * left, top, width and height, re-parents it into the container and records it in the page
 * contents. moveObject and deleteObject edit the model first and then its view, and both mark the
 * note session modified.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.BSView;
import com.dorlanex.handyNote.widget.util.IViewCreator;

/**
 * Joins models and views: the creator of each model class, attaching a view to its container
 * and deleting an object with its view.
 */
public class ViewUtils2 {

  /**
   * Keys are exact classes, so a later register call for the same class replaces the earlier
   * creator.
   */
  private static final Map<Class<?>, IViewCreator> creators = new HashMap<Class<?>, IViewCreator>();

  static {
    // one line per model class: register(Model.class, creator)
    register(com.dorlanex.handyNote.wordproccess.model.WordProccessContainer.class, (c, m) -> { com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView v = new com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    // The plain and special image models share one view class, and each call builds a fresh view.
    register(com.dorlanex.handyNote.object.model.HandyNoteImageObject.class, (c, m) -> { com.dorlanex.handyNote.widget.HandyNoteImageView v = new com.dorlanex.handyNote.widget.HandyNoteImageView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.object.model.HandyNoteSpecialImageObject.class, (c, m) -> { com.dorlanex.handyNote.widget.HandyNoteImageView v = new com.dorlanex.handyNote.widget.HandyNoteImageView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.object.model.HandyNoteSvgObject.class, (c, m) -> { com.dorlanex.handyNote.widget.HandyNoteSvgView v = new com.dorlanex.handyNote.widget.HandyNoteSvgView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.object.model.HandyNoteVedioObject.class, (c, m) -> { com.dorlanex.handyNote.widget.HandyNoteVedioView v = new com.dorlanex.handyNote.widget.HandyNoteVedioView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.webview.HandyNoteWebModel.class, (c, m) -> { com.dorlanex.handyNote.webview.HandyNoteWebView v = new com.dorlanex.handyNote.webview.HandyNoteWebView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.object.model.RegularShapeModel.class, (c, m) -> { com.dorlanex.handyNote.widget.ShapeView v = new com.dorlanex.handyNote.widget.ShapeView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    // Both shape model classes map to the same ShapeView creator.
    register(com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeMode.class, (c, m) -> { com.dorlanex.handyNote.widget.ShapeView v = new com.dorlanex.handyNote.widget.ShapeView(c.getContext()); ViewUtils2.attachView(c, m, v); return v; });
    register(com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiModel.class, new com.dorlanex.handyNote.widget.handwriting.graffiti.HandWritingGraffitiCreator());
    register(com.dorlanex.handyNote.widget.contact.ContactModel.class, new com.dorlanex.handyNote.widget.contact.ContactCreator());
    register(com.dorlanex.handyNote.widget.handwriting.HandWritingModel.class, new com.dorlanex.handyNote.widget.handwriting.HandWritingCreator());
    register(com.dorlanex.handyNote.widget.evernote.EvernoteWordProccessContainer.class, new com.dorlanex.handyNote.widget.evernote.EvernoteWordProccessContainerCreator());
    // Four photo-related model classes each register their own instance of the same creator class.
    register(com.dorlanex.handyNote.photo.PhotoFrameModel.class, new com.dorlanex.handyNote.photo.widget.PhotoWidgetCreator());
    register(com.dorlanex.handyNote.photo.widget.PhotoContainerModel.class, new com.dorlanex.handyNote.photo.widget.PhotoWidgetCreator());
    register(com.dorlanex.handyNote.photo.widget.FrameModel.class, new com.dorlanex.handyNote.photo.widget.PhotoWidgetCreator());
    register(com.dorlanex.handyNote.photo.widget.PhotoModel.class, new com.dorlanex.handyNote.photo.widget.PhotoWidgetCreator());
    // Unlike the other lambdas, this one calls setWillNotDraw(false) before attaching, so the
    // framework calls the view's onDraw; a view flagged as not drawing skips its own drawing.
    register(com.dorlanex.handyNote.freedraw3.FreeDrawModel.class, (c, m) -> { com.dorlanex.handyNote.freedraw3.FreeDrawView v = new com.dorlanex.handyNote.freedraw3.FreeDrawView(c.getContext()); v.setWillNotDraw(false); ViewUtils2.attachView(c, m, v); return v; });
  }

  /**
   * The bound keeps keys to model classes, which is what createView's superclass walk looks up.
   */
  public static void register(Class<? extends BSControl> modelClass, IViewCreator creator) {
    creators.put(modelClass, creator);
  }

  /**
   * Builds and attaches the view of model through the creator of its class (or of the nearest
   * superclass that has one); null when none is registered.
   */
  public static DraggableView createView(DocContainer container, BSControl model) {
    // Example: a subclass of HandyNoteImageObject with no entry of its own finds the image creator
    // one step up. The walk ends after Object, whose superclass is null.
    for (Class<?> c = model.getClass(); c != null; c = c.getSuperclass()) {
      IViewCreator creator = creators.get(c);
      if (creator != null) {
        // The first match wins, so an entry for a subclass overrides one for its superclass.
        return creator.create(container, model);
      }
    }
    // An unregistered model gives the caller null, not an exception.
    return null;
  }

  /**
   * Binds control and view to each other and adds the view to the container at the model's
   * place and size.
   */
  public static void attachView(DocContainer container, BSControl control, DraggableView view) {
    // The two-way links set here let deleteObject find the view through getDefaultView, and find
    // the page contents through the view's container.
    control.setDefaultView(view);
    view.setControl(control);
    view.setContainer(container);
    // This cast requires every DraggableView passed in to also be an Android View.
    View v = (View) view;
    v.setLayoutParams(layoutParams(control));
    // A view that already has a parent is detached first, because addView throws
    // IllegalStateException for a child with a parent; this lets the same view be attached again.
    if (v.getParent() instanceof ViewGroup) {
      ((ViewGroup) v.getParent()).removeView(v);
    }
    ((ViewGroup) container).addView(v);
    // Only BSView views get the location taken from the control; the others rely on the layout
    // params alone.
    if (view instanceof BSView) {
      ((BSView) view).update(LayoutInfo.Location.of(control));
    }
    // A container with no page contents leaves the view attached but unrecorded.
    PageContents contents = PageContents.of(container);
    if (contents != null) {
      contents.add(v);
    }
  }

  /**
   * Example: width 0 and height 50 give WRAP_CONTENT by 50. The model's left and top become
   * margins, which place the child inside its frame-style parent.
   */
  public static FrameLayout.LayoutParams layoutParams(BSControl control) {
    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
        control.width > 0 ? control.width : ViewGroup.LayoutParams.WRAP_CONTENT,
        control.height > 0 ? control.height : ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.leftMargin = control.left;
    lp.topMargin = control.top;
    return lp;
  }

  /**
   * Moves the object of view by dx, dy: its model first, then the view to it.
   */
  public static void moveObject(DraggableView view, int dx, int dy) {
    // Coordinates change on the model and the view is refreshed from them. Example: left 100, top
    // 40 moved by (5, -10) becomes 105, 30; no bounds are applied.
    BSControl model = view.getControl();
    model.left += dx;
    model.top += dy;
    if (view instanceof BSView) {
      ((BSView) view).update(LayoutInfo.Location.of(model));
    }
    // The session is marked modified even when dx and dy are both zero.
    NoteSession.setModified(true);
  }

  /**
   * Removes the model from its parent and the view from its container; a selected view is
   * deselected first, which ends its editing.
   */
  public static void deleteObject(BSControl model, View view) {
    // A null model is allowed; then only the given view is removed.
    if (model != null) {
      Container parent = model.getParent();
      if (parent != null) {
        parent.getObjectManager().remove(model);
      }
      // When no view is passed, the model's default view, as set by attachView, is removed
      // instead.
      if (view == null) {
        view = (View) model.getDefaultView();
      }
    }
    if (view != null) {
      // The comparison is by identity, and the selection is cleared before the view leaves its
      // parent.
      if (view == ViewManager.getSelectedView()) {
        ViewManager.getInstance().clearSelection();
      }
      if (view instanceof DraggableView) {
        // This is the same page-contents list that attachView added the view to.
        PageContents contents = PageContents.of(((DraggableView) view).getContainer());
        if (contents != null) {
          contents.remove(view);
        }
      }
      // The view is removed from whatever parent holds it, which need not be the container.
      if (view.getParent() instanceof ViewGroup) {
        ((ViewGroup) view.getParent()).removeView(view);
      }
    }
    // The session is marked modified even when both model and view are null.
    NoteSession.setModified(true);
  }
}
