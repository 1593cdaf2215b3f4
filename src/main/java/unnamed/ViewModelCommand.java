package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;

/**
 * Inserts a model into a container's model and its view, with the views of the objects inside
 * it, into the container view; undo takes both out again.
 */
public class ViewModelCommand implements UndoManager.Command {

  private final DocContainer container;

  private final BSControl model;

  public ViewModelCommand(DocContainer container, BSControl model) {
    this.container = container;
    this.model = model;
  }

  @Override
  public void execute() {
    Container parent = (Container) container.getModel();
    model.setParent(parent);
    if (parent != null) {
      parent.getObjectManager().add(model);
    }
    DocOpener.showObject(container, model);
    AppContext.getSessionState().setCurrentId(model.id);
    NoteSession.setModified(true);
  }

  @Override
  public void undo() {
    ViewUtils2.deleteObject(model, (android.view.View) model.getDefaultView());
  }
}
