package unnamed;

import android.content.Context;

/**
 * A long setting kept in the SharedPreferences file named by its group, under its key.
 * Built before the application has a context, so it is read and written only on use.
 */
public class LongPref {
  private final String group;
  private final String key;
  private final long def;

  public LongPref(String group, String key, long def) {
    this.group = group;
    this.key = key;
    this.def = def;
  }

  /**
   * The stored value, or the default when none was stored.
   */
  public long get() {
    return AppContext.getContext().getSharedPreferences(group, Context.MODE_PRIVATE).getLong(key, def);
  }

  public void set(long value) {
    AppContext.getContext().getSharedPreferences(group, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
  }
}
