package unnamed;

/**
 * The page's edit mode: 0 normal, 8 select, 15 text, 36 free draw, 37 audio record, 40 lasso,
 * 41 free lasso, 42 handwriting text.
 */
public class EditModeManager {

  private static EditModeManager instance;

  private long mode;

  public static synchronized EditModeManager getInstance() {
    if (instance == null) {
      instance = new EditModeManager();
    }
    return instance;
  }

  public long getMode() {
    return mode;
  }

  public void setMode(long mode) {
    this.mode = mode;
    NotePage page = AppContext.getNotePage();
    if (page != null) {
      page.onModeChanged(mode);
    }
  }

  /**
   * Back to normal mode.
   */
  public void resetMode(boolean refresh) {
    setMode(0L);
  }
}
