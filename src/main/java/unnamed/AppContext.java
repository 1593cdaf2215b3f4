/*
 * Holds the running app's shared objects in static fields: the application, the shown activity,
 * the root frame, the note page, the landscape flag and one session state. Setters store them and
 * getters return them. getContext prefers the activity over the application, and isLandscape,
 * getStatusBarHeight and refreshDisplayInfo read resources through it, returning defaults when
 * neither is set. getState delegates to the application's singleton, and resetOperation puts the
 * edit mode and the root frame back to normal mode.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.dorlanex.handyNote.note.application.HandyNoteAndroidApplication;

/**
 * What the running app hands out: the application, the shown activity, its root frame and page.
 */
public class AppContext {

  /**
   * The editing session: the id of the object inserted last.
   */
  public static class SessionState {
    /**
     * Null until setCurrentId is called.
     */
    private String currentId;

    public String getCurrentId() {
      return currentId;
    }

    public void setCurrentId(String currentId) {
      this.currentId = currentId;
    }
  }

  public static int menuMargin;

  private static Application application;

  private static Activity activity;

  private static FrameLibrary rootFrame;

  private static NotePage notePage;

  /**
   * False until setLandscapeAllowed is called.
   */
  private static boolean landscapeAllowed;

  /**
   * One instance for the whole process, shared by all callers of getSessionState.
   */
  private static final SessionState sessionState = new SessionState();

  public static void setApplication(Application app) {
    application = app;
  }

  public static void setActivity(Activity a) {
    activity = a;
  }

  public static Activity getActivity() {
    return activity;
  }

  /**
   * The shown activity, else the application.
   */
  public static Context getContext() {
    // Null only when neither an activity nor the application has been set.
    return activity != null ? activity : application;
  }

  public static void setRootFrame(FrameLibrary frame) {
    rootFrame = frame;
  }

  public static FrameLibrary getRootFrame() {
    return rootFrame;
  }

  public static void setNotePage(NotePage page) {
    notePage = page;
  }

  public static NotePage getNotePage() {
    return notePage;
  }

  public static HandyNoteAndroidApplication getState() {
    return HandyNoteAndroidApplication.getInstance();
  }

  public static SessionState getSessionState() {
    return sessionState;
  }

  public static void setLandscapeAllowed(boolean allowed) {
    landscapeAllowed = allowed;
  }

  public static boolean isLandscapeAllowed() {
    return landscapeAllowed;
  }

  public static boolean isLandscape() {
    Context c = getContext();
    // False when there is no context.
    return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
  }

  public static int getStatusBarHeight() {
    Context c = getContext();
    if (c == null) {
      return 0;
    }
    // The status bar height is looked up by name among the platform's dimens; 0 when there is no
    // such resource or no context.
    int id = c.getResources().getIdentifier("status_bar_height", "dimen", "android");
    return id > 0 ? c.getResources().getDimensionPixelSize(id) : 0;
  }

  /**
   * {width, height} of the screen in pixels.
   */
  public static int[] getScreenSize(Context context) {
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    // Display metrics follow the current orientation, so width and height swap on rotation.
    return new int[] { dm.widthPixels, dm.heightPixels };
  }

  /**
   * Re-reads the display density after a configuration change.
   */
  public static void refreshDisplayInfo() {
    Context c = getContext();
    if (c != null) {
      // Density is the scale of dp to px, for example 2.0 on a 320-dpi screen; nothing is updated
      // when there is no context.
      DensityConfig.setDensity(c.getResources().getDisplayMetrics().density);
    }
  }

  /**
   * Leaves the current tool mode for normal mode.
   */
  public static void resetOperation() {
    // The edit mode is reset first; the frame's step is skipped until a root frame has been set.
    EditModeManager.getInstance().resetMode(true);
    if (rootFrame != null) {
      rootFrame.setMode(0L, false, false);
    }
  }
}
