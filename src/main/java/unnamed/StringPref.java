package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * A string setting kept in the SharedPreferences file named by its group, under its key.
 * Built in the application's constructor, before it has a context, so the application's
 * preferences are reached only on use.
 */
public class StringPref {
  private final String group;
  private final String key;
  private final String def;

  public StringPref(String group, String key, String def) {
    this.group = group;
    this.key = key;
    this.def = def;
  }

  /**
   * The stored value, or the default when none was stored.
   */
  public String get() {
    return HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).getString(key, def);
  }

  public void set(String value) {
    HandyNoteAndroidApplication.getInstance().getSharedPreferences(group, Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }
}
