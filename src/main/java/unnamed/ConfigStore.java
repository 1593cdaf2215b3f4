package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named config entries the application registers at start, by key.
 */
public class ConfigStore {

  /**
   * A named entry; persistent ones are kept across runs.
   */
  public static class Entry {
    public String key;
    public boolean persistent;

    public Entry(String key) {
      this.key = key;
    }
  }

  public static final Map<String, Entry> entries = new LinkedHashMap<String, Entry>();

  /**
   * Keeps the entry itself, so a flag set on it afterwards is seen here.
   */
  public static void register(Entry entry) {
    entries.put(entry.key, entry);
  }
}
