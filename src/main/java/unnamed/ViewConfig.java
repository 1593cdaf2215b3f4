package unnamed;

/**
 * The app-wide view flag word.
 */
public class ViewConfig {
  private static final ViewConfig instance = new ViewConfig();

  public int flags;

  public static ViewConfig getInstance() {
    return instance;
  }
}
