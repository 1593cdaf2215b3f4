package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands run in the order they were added and undone in reverse, as one edit.
 */
public class CommandQueue implements UndoManager.Command {

  private final List<UndoManager.Command> commands = new ArrayList<UndoManager.Command>();

  public void add(UndoManager.Command command) {
    commands.add(command);
  }

  /**
   * Runs the queue and records it as one edit.
   */
  public void execute() {
    UndoManager.getInstance().add(new UndoManager.Command() {
      @Override
      public void execute() {
        for (UndoManager.Command command : commands) {
          command.execute();
        }
      }

      @Override
      public void undo() {
        CommandQueue.this.undo();
      }
    });
  }

  @Override
  public void undo() {
    for (int i = commands.size() - 1; i >= 0; i--) {
      commands.get(i).undo();
    }
  }
}
