package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * A boolean setting kept in the SharedPreferences file named by its group, under its key.
 * Built in the application's constructor, before it has a context, so the application's
 * preferences are reached only on use.
 */
public class BooleanPref {
  private final String group;
  private final String key;
  private final boolean def;

  public BooleanPref(String group, String key, boolean def) {
    this.group = group;
    this.key = key;
    this.def = def;
  }

  /**
   * The stored value, or the default when none was stored.
   */
  public boolean get() {
    return HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).getBoolean(key, def);
  }

  public void set(boolean value) {
    HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
  }
}
