package unnamed;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.photo.PhotoFrameRect;
import com.dorlanex.handyNote.photo.widget.FrameModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerModel;
import com.dorlanex.handyNote.photo.widget.PhotoContainerView;
import com.dorlanex.handyNote.photo.widget.PhotoModel;

/**
 * Builds a photo container with one frame per rect of its template, and places frames and
 * photos on their rects.
 */
public class FrameBuilder {

  private final NotePage page;

  private final PhotoContainerModel container;

  public FrameBuilder(NotePage page, PhotoContainerModel container) {
    this.page = page;
    this.container = container;
  }

  /**
   * Inserts the container into the page and links a frame for each rect of its template, as one
   * edit, then lays the frames out.
   */
  public void apply() {
    PhotoFrameInfo info = PhotoFrameManager.findFrameInfo(container.photoframeid);
    CommandQueue que = new CommandQueue();
    que.add(new ViewModelCommand(page, container));
    for (int i = 0; i < (info == null ? 0 : info.getRectCount()); i++) {
      que.add(new FrameLinkCommand(container, createFrame(container, info.getRect(i), i)));
    }
    que.execute();
    if (container.getDefaultView() != null) {
      ((PhotoContainerView) container.getDefaultView()).layoutFrames();
    }
  }

  /**
   * Frame index of the container, standing on rect.
   */
  public static FrameModel createFrame(PhotoContainerModel container, PhotoFrameRect rect, int index) {
    FrameModel frame = new FrameModel();
    frame.index = index;
    frame.layer = index;
    frame.setParent(container);
    place(frame, container, rect);
    return frame;
  }

  /**
   * Sets the frame's bounds to the rect (page coordinates) within its container.
   */
  public static void place(FrameModel frame, BSControl container, PhotoFrameRect rect) {
    int[] size = rect.getSize();
    frame.left = rect.left - container.left;
    frame.top = rect.top - container.top;
    frame.width = size[0];
    frame.height = size[1];
  }

  /**
   * The photo fills the frame standing on rect.
   */
  public static void fitPhoto(PhotoModel photo, FrameModel frame, PhotoFrameRect rect) {
    int[] size = rect.getSize();
    photo.left = 0;
    photo.top = 0;
    photo.width = size[0];
    photo.height = size[1];
  }
}
