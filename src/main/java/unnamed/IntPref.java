package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * An int setting kept in the SharedPreferences file named by its group, under its key.
 * Built in the application's constructor, before it has a context, so the application's
 * preferences are reached only on use.
 */
public class IntPref {
  private final String group;
  private final String key;
  private final int def;

  public IntPref(String group, String key, int def) {
    this.group = group;
    this.key = key;
    this.def = def;
  }

  /**
   * The stored value, or the default when none was stored.
   */
  public int get() {
    return HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).getInt(key, def);
  }

  public void set(int value) {
    HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
  }
}
