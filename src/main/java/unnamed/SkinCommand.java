package unnamed;

import com.dorlanex.handyNote.pageSkin.PageContainerSkinModel;
import com.dorlanex.handyNote.pageSkin.PageContainerSkinView;

/**
 * An undoable change of the page skin: execute applies the new colour, undo puts the old
 * colours back.
 */
public abstract class SkinCommand implements UndoManager.Command {

  protected PageContainerSkinView target;

  protected PageContainerSkinModel targetModel;

  public SkinCommand(PageContainerSkinView target, PageContainerSkinModel targetModel) {
    this.target = target;
    this.targetModel = targetModel;
  }

  /**
   * Restores the colours kept when the command was made.
   */
  public abstract void applyColorMap();

  public abstract void applyColor();

  public abstract void applyColorFlag();

  @Override
  public void execute() {
    applyColor();
  }

  @Override
  public void undo() {
    applyColorMap();
  }
}
