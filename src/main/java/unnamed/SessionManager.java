package unnamed;

import android.content.Context;

/**
 * The user session, made on first use with the context it was asked from and ended at terminate.
 */
public class SessionManager {
  private static SessionManager instance;

  private Context context;

  public static synchronized SessionManager getInstance(Context context) {
    if (instance == null) {
      instance = new SessionManager();
      instance.context = context;
    }
    return instance;
  }

  public synchronized void release() {
    context = null;
    instance = null;
  }
}
