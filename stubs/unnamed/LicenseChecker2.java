package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the licence server client. It always refuses: not licensed, no key activated,
 * nothing awaiting verification. It records each check it was asked for ("isLicensed appId", ...)
 * and each page tracked.
 */
public class LicenseChecker2 {
  private static final LicenseChecker2 instance = new LicenseChecker2();

  public final List<String> asked = new ArrayList<String>();

  public static LicenseChecker2 getInstance(Context context) {
    return instance;
  }

  public boolean isLicensed(Context context, String appId) {
    asked.add("isLicensed " + appId);
    return false;
  }

  public boolean needsVerification(Context context, String appId) {
    asked.add("needsVerification " + appId);
    return false;
  }

  public boolean isKeyActivated(Context context, String appId) {
    asked.add("isKeyActivated " + appId);
    return false;
  }

  public void trackPage(String page) {
    asked.add("trackPage " + page);
  }

  public void initialize() {
  }

  public void release() {
  }
}
