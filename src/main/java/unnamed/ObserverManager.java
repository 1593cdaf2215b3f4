package unnamed;

import android.content.Context;

/**
 * Holds the context the app's observers run in, from start to terminate.
 */
public class ObserverManager {
  private static final ObserverManager instance = new ObserverManager();

  private Context context;

  public static ObserverManager getInstance() {
    return instance;
  }

  public void init(Context context) {
    this.context = context;
  }

  public void release() {
    context = null;
  }
}
