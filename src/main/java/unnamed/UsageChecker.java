package unnamed;

import android.app.Activity;
import android.widget.Toast;

/**
 * The gate of the licensed actions: only a licensed or key-activated app may use them.
 */
public class UsageChecker {

  /**
   * Told whether the use is allowed.
   */
  public interface Callback {
    boolean onResult(boolean legal);
  }

  /**
   * Calls back true only when the licence checker says the app is licensed or its key activated.
   * Otherwise it shows the refusal on the activity (when there is one) and calls back false. The key
   * names the limited use ("p_use_time", the trial time).
   */
  public static void check(Activity activity, String appId, String key, Callback callback) {
    LicenseChecker2 checker = LicenseChecker2.getInstance(activity);
    boolean legal = checker.isLicensed(activity, appId) || checker.isKeyActivated(activity, appId);
    if (!legal && activity != null) {
      Toast.makeText(activity, R.string.usage_not_licensed, Toast.LENGTH_SHORT).show();
    }
    callback.onResult(legal);
  }
}
