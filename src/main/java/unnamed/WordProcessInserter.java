package unnamed;

import android.text.Editable;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * The undoable insertion of an object into a text box: the model and its view join the box, and
 * the text gets the object mark (U+FFFC) at the layout index; undo takes all out again.
 */
public class WordProcessInserter {

  /** Marks the place of an inline object in the text. */
  public static final char OBJECT_MARK = '\uFFFC';

  private final DocContainer container;

  private final BSControl model;

  private final int layoutIndex;

  public WordProcessInserter(DocContainer container, BSControl model, int layoutIndex) {
    this.container = container;
    this.model = model;
    this.layoutIndex = layoutIndex;
  }

  public void insert() {
    final ViewModelCommand add = new ViewModelCommand(container, model);
    UndoManager.getInstance().add(new UndoManager.Command() {
      @Override
      public void execute() {
        add.execute();
        Editable text = text();
        if (text != null) {
          text.insert(Math.max(0, Math.min(layoutIndex, text.length())), String.valueOf(OBJECT_MARK));
        }
      }

      @Override
      public void undo() {
        Editable text = text();
        int i = Math.max(0, Math.min(layoutIndex, text == null ? 0 : text.length() - 1));
        if (text != null && text.length() > i && text.charAt(i) == OBJECT_MARK) {
          text.delete(i, i + 1);
        }
        add.undo();
      }
    });
  }

  private Editable text() {
    return container instanceof WordProccessContainerView
        ? ((WordProccessContainerView) container).getWordProccessView().getText() : null;
  }
}
