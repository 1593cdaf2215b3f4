package unnamed;

import android.content.Context;

/**
 * Device reasons to require a licence check.
 */
public class DeviceCheck {

  /**
   * No device needs the check on its own account in this build, so this is always false.
   */
  public static boolean check(Context context) {
    return false;
  }
}
