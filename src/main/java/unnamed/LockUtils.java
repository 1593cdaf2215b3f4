package unnamed;

import android.content.Context;

/**
 * Whether the password folder is locked. It is locked until its password is entered on the shelf,
 * and again when the shelf starts or is left.
 */
public class LockUtils {

  private static boolean unlocked;

  public static boolean isLocked(Context context) {
    return !unlocked;
  }

  public static void setLocked(boolean locked) {
    unlocked = !locked;
  }
}
