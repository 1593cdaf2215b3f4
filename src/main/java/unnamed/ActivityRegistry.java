package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's package and the launcher activity of each registered package.
 */
public class ActivityRegistry {
  public static String packageName;

  public static final Map<String, String> mainActivities = new HashMap<String, String>();

  public static void registerPackage(String name) {
    packageName = name;
  }

  public static void registerMainActivity(String packageName, String activityClassName) {
    mainActivities.put(packageName, activityClassName);
  }
}
