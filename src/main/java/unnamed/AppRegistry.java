package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The known apps, templates and tools, by name.
 */
public class AppRegistry {

  /**
   * One known entry: kind 1 is an app, 2 a template or album, 3 a tool.
   */
  public static class AppEntry {
    public final String name;
    public final int code;
    public final int kind;
    public final boolean flag;

    public AppEntry(String name, int code, int kind, boolean flag) {
      this.name = name;
      this.code = code;
      this.kind = kind;
      this.flag = flag;
    }
  }

  public static final Map<String, AppEntry> entries = new LinkedHashMap<String, AppEntry>();

  /**
   * A second entry of the same name replaces the first, so a restart registers nothing twice.
   */
  public static void register(AppEntry entry) {
    entries.put(entry.name, entry);
  }
}
