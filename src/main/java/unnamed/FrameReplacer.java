/*
 * Prepares an undoable template swap. The constructor wraps the container's current frames, and
 * newly built frames for each rect of info, in link commands. The anonymous command unlinks one
 * list, sets the template id and relinks the other, so execute and undo mirror each other.
 */
package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.photo.widget.FrameModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Swaps a container's frame template: its frames give way to one new frame per rect of the new
 * template. command is null when the container already shows that template.
 */
public class FrameReplacer {

  public UndoManager manager;

  public UndoManager.Command command;

  public FrameReplacer(final PhotoContainerView view, final PhotoFrameInfo info) {
    final PhotoContainerModel container = (PhotoContainerModel) view.getModel();
    // info must not be null here. On this early return, manager and command both stay null.
    if (container == null || info.equals(view.getFrameInfo())) {
      return;
    }
    manager = UndoManager.getInstance();
    final String oldId = container.photoframeid;
    // Taken at construction, so undo relinks exactly the frames present now, with the photos they
    // kept.
    final List<FrameLinkCommand> oldLinks = new ArrayList<FrameLinkCommand>();
    for (BSControl c : container.getObjectManager().getObjects()) {
      if (c instanceof FrameModel) {
        oldLinks.add(new FrameLinkCommand(container, (FrameModel) c));
      }
    }
    final List<FrameLinkCommand> newLinks = new ArrayList<FrameLinkCommand>();
    for (int i = 0; i < info.getRectCount(); i++) {
      // Built once here, so every redo relinks the same frame objects instead of new ones.
      newLinks.add(new FrameLinkCommand(container, FrameBuilder.createFrame(container, info.getRect(i), i)));
    }
    command = new UndoManager.Command() {
      @Override
      public void execute() {
        swap(oldLinks, newLinks, info.id);
      }

      @Override
      public void undo() {
        swap(newLinks, oldLinks, oldId);
      }

      private void swap(List<FrameLinkCommand> out, List<FrameLinkCommand> in, String id) {
        // Unlinks in the reverse of link order.
        for (int i = out.size() - 1; i >= 0; i--) {
          out.get(i).undo();
        }
        // The id changes only after the old frames are gone and before the new ones are linked.
        container.photoframeid = id;
        for (FrameLinkCommand link : in) {
          link.execute();
        }
        // Lays the frames out only after both the id and the frames have changed.
        view.layoutFrames();
      }
    };
  }
}
