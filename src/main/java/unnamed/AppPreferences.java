package unnamed;

/**
 * The free-draw locater's stored size, position, padding and extra; 0 means not yet stored.
 */
public class AppPreferences {
  private static final AppPreferences instance = new AppPreferences();

  public final IntPref locaterSize = new IntPref("FreeDraw", "locaterSize", 0);
  public final IntPref locaterPos = new IntPref("FreeDraw", "locaterPos", 0);
  public final IntPref locaterPadding = new IntPref("FreeDraw", "locaterPadding", 0);
  public final IntPref locaterExtra = new IntPref("FreeDraw", "locaterExtra", 0);

  public static AppPreferences getInstance() {
    return instance;
  }
}
