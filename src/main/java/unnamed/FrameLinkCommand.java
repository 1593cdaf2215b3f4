package unnamed;

import android.view.View;

import com.dorlanex.handyNote.photo.widget.FrameModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;

/**
 * Links a frame into a photo container, with its view when the container is shown; undo
 * unlinks it.
 */
public class FrameLinkCommand implements UndoManager.Command {

  private final PhotoContainerModel container;

  private final FrameModel frame;

  public FrameLinkCommand(PhotoContainerModel container, FrameModel frame) {
    this.container = container;
    this.frame = frame;
  }

  @Override
  public void execute() {
    frame.setParent(container);
    container.getObjectManager().add(frame);
    if (container.getDefaultView() instanceof DocContainer) {
      // a frame linked again shows the photo it kept
      DocOpener.showObject((DocContainer) container.getDefaultView(), frame);
    }
  }

  @Override
  public void undo() {
    ViewUtils2.deleteObject(frame, (View) frame.getDefaultView());
  }
}
