package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Device facts: features, system properties, permissions.
 */
public class SystemUtil {

  public static boolean hasSystemFeature(Context context, String feature) {
    return context.getPackageManager().hasSystemFeature(feature);
  }

  /**
   * The system property's value, or null when it is unset or cannot be read.
   */
  public static String getSystemProperty(String name) {
    try {
      Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
      return StringUtils.isEmpty((String) value) ? null : (String) value;
    } catch (Exception e) {
      return null;
    }
  }

  public static boolean hasPermission(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
