package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The undoable insertion of a model, with its view, into a container.
 */
public class ObjectInserter {

  private final DocContainer container;

  private final BSControl model;

  public ObjectInserter(DocContainer container, BSControl model) {
    this.container = container;
    this.model = model;
  }

  public void insert() {
    UndoManager.getInstance().add(new ViewModelCommand(container, model));
  }
}
