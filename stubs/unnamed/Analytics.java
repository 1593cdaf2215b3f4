package unnamed;

/**
 * Stand-in for the analytics SDK: keeps the key it is started with and sends nothing.
 */
public class Analytics {
  public static String key;

  public static void init(String analyticsKey) {
    key = analyticsKey;
  }
}
