package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Two app-wide caches, emptied at start and dropped at terminate.
 */
public class MapRegistry {
  private static MapRegistry instance;

  public Map<String, Object> primaryMap = new HashMap<String, Object>();

  public Map<String, Object> secondaryMap = new HashMap<String, Object>();

  /**
   * A registry whose maps were dropped at terminate is replaced, so an application started again in
   * the same process gets new maps.
   */
  public static synchronized MapRegistry getInstance() {
    if (instance == null || instance.primaryMap == null || instance.secondaryMap == null) {
      instance = new MapRegistry();
    }
    return instance;
  }
}
