package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The edit history: executed commands on the undo stack, undone ones on the redo stack.
 */
public class UndoManager {

  /**
   * An edit that can be executed, undone and executed again.
   */
  public interface Command {
    void execute();

    void undo();
  }

  private static UndoManager instance;

  private final Deque<Command> undoStack = new ArrayDeque<Command>();

  private final Deque<Command> redoStack = new ArrayDeque<Command>();

  public static synchronized UndoManager getInstance() {
    if (instance == null) {
      instance = new UndoManager();
    }
    return instance;
  }

  /**
   * Executes the command and records it; a new edit drops what could be redone.
   */
  public void add(Command command) {
    command.execute();
    undoStack.push(command);
    redoStack.clear();
  }

  public boolean canUndo() {
    return !undoStack.isEmpty();
  }

  public boolean canRedo() {
    return !redoStack.isEmpty();
  }

  public void undo() {
    if (canUndo()) {
      Command command = undoStack.pop();
      command.undo();
      redoStack.push(command);
    }
  }

  public void redo() {
    if (canRedo()) {
      Command command = redoStack.pop();
      command.execute();
      undoStack.push(command);
    }
  }

  public void clear() {
    undoStack.clear();
    redoStack.clear();
  }
}
