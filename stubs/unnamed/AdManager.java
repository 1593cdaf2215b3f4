package unnamed;

import android.content.Context;

/**
 * Stand-in for the ads SDK: keeps the context it is set up with until released, and shows no ads.
 */
public class AdManager {
  private static final AdManager instance = new AdManager();

  public Context context;

  public static AdManager getInstance() {
    return instance;
  }

  public void init(Context context) {
    this.context = context;
  }

  public void release() {
    context = null;
  }
}
