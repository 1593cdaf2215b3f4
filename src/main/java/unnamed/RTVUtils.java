package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The one action registry: menu key to the action that key runs.
 */
public class RTVUtils {

  private static final Map<String, ActionItem> actions = new HashMap<String, ActionItem>();

  /**
   * A second registration of a key replaces the first.
   */
  public static void register(String key, ActionItem action) {
    actions.put(key, action);
  }

  /**
   * The action of key, or null.
   */
  public static ActionItem get(String key) {
    return actions.get(key);
  }

  /**
   * The key action is registered under, or null.
   */
  public static String keyOf(ActionItem action) {
    for (Map.Entry<String, ActionItem> e : actions.entrySet()) {
      if (e.getValue() == action) {
        return e.getKey();
      }
    }
    return null;
  }
}
