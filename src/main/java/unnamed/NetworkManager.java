package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * Follows the connectivity the application's receiver reports and holds the sync state: sync runs
 * from start (when the config and the user allow it) until stop, while the network is up, and
 * only on Wi-Fi while the user's syncOnlyWifi is on and allow3GNet off.
 */
public class NetworkManager {
  private static NetworkManager instance;

  private final Context context;

  private boolean networkAvailable;

  private boolean started;

  private NetworkManager(Context context) {
    this.context = context.getApplicationContext();
    networkAvailable = isNetworkAvailable(context);
  }

  public static synchronized NetworkManager getInstance(Context context) {
    if (instance == null) {
      instance = new NetworkManager(context);
    }
    return instance;
  }

  /**
   * True while the active network is connected.
   */
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.isConnected();
  }

  public void onNetworkAvailable() {
    networkAvailable = true;
  }

  public void onNetworkLost() {
    networkAvailable = false;
  }

  /**
   * Starts sync only when the application's config and its user setting allow it.
   */
  public void start(Context context) {
    HandyNoteAndroidApplication app = HandyNoteAndroidApplication.getInstance();
    if (app != null && app.isSyncEnabledByConfig()) {
      started = true;
    }
  }

  /**
   * True while sync is started and the network is up, and is Wi-Fi unless the user lets sync use
   * the mobile network.
   */
  public boolean isSyncing() {
    HandyNoteAndroidApplication app = HandyNoteAndroidApplication.getInstance();
    boolean mobileAllowed = app == null || !app.syncOnlyWifi.get() || app.isAllow3GNet();
    return started && networkAvailable && (mobileAllowed || isWifi());
  }

  private boolean isWifi() {
    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
    return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
  }

  /**
   * Stops sync and drops this manager, so the next start of the application follows connectivity anew.
   */
  public void stop(Context context) {
    started = false;
    synchronized (NetworkManager.class) {
      if (instance == this) {
        instance = null;
      }
    }
  }
}
