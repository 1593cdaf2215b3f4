package unnamed;

import android.content.Context;

/**
 * The state of the open document: its page size, whether it changed, the frame templates.
 */
public class NoteSession {

  private static boolean modified;

  /**
   * {width, height} of a page: the screen less the status bar.
   */
  public static int[] getPageSize(Context context) {
    int[] size = AppContext.getScreenSize(context);
    return new int[] { size[0], size[1] - AppContext.getStatusBarHeight() };
  }

  public static void setModified(boolean m) {
    modified = m;
  }

  public static boolean isModified() {
    return modified;
  }

  public static FrameLibrary getFrameLibrary() {
    return AppContext.getRootFrame();
  }
}
