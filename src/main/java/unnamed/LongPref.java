package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * A long setting kept in the SharedPreferences file named by its group, under its key.
 * Built in the application's constructor, before it has a context, so the application's
 * preferences are reached only on use.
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
    return HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).getLong(key, def);
  }

  public void set(long value) {
    HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
  }
}
