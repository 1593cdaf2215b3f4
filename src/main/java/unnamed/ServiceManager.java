package unnamed;

import android.content.Context;

/**
 * Holds the context the app's services run in, from start to terminate.
 */
public class ServiceManager {
  private static final ServiceManager instance = new ServiceManager();

  private Context context;

  public static ServiceManager getInstance() {
    return instance;
  }

  public void init(Context context) {
    this.context = context;
  }

  public void release() {
    context = null;
  }
}
