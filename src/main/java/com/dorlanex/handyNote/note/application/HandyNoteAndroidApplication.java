/*
 * Acts as the app-wide Android Application object: it holds a static reference to itself, a large
 * set of named preferences, and an optional AppConfig that drives store, channel, license and
 * feature checks. onCreate wires the helper singletons together in a fixed order. First it
 * registers the package and context and applies storage paths and service keys from the config. It
 * then initialises data, services, the database config, license, theme, ads, widgets and
 * observers, registers app entries, and starts networking when sync is enabled. Last, it registers
 * a connectivity receiver. onTerminate releases the same helpers and unregisters that receiver.
 * Other methods answer questions from code elsewhere, and applyWallpaperAsync sets a page image as
 * the wallpaper on a background thread.
 */
package com.dorlanex.handyNote.note.application;

import android.app.ActivityManager;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Log;

import com.dorlanex.core.config.FormatConfig;
import com.dorlanex.core.config.Paths;
import com.dorlanex.core.config.XSQLiteConfig;
import com.dorlanex.handyNote.share.facebook.Hackbook;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;
import com.dorlanex.handyNote.themeManage.ThemeManager;
import com.dorlanex.handyNote.widget.CombinationWidget.calendar.CalendarWidgetManager;

import java.io.File;

import unnamed.ActivityRegistry;
import unnamed.BooleanPref;
import unnamed.IntPref;
import unnamed.LongPref;
import unnamed.StringPref;
import unnamed.AppRegistry;
import unnamed.SystemUtil;
import unnamed.BitmapUtil;
import unnamed.StringUtils;
import unnamed.DisplayHolder;
import unnamed.SessionManager;
import unnamed.AppContext;
import unnamed.ViewConfig;
import unnamed.Analytics;
import unnamed.AppConfig;
import unnamed.ResourceInit;
import unnamed.MapRegistry;
import unnamed.ServiceManager;
import unnamed.DataManager;
import unnamed.DensityConfig;
import unnamed.Initializer;
import unnamed.Startup;
import unnamed.DeviceCheck;
import unnamed.BitmapScaler;
import unnamed.AdManager;
import unnamed.ObserverManager;
import unnamed.NetworkManager;
import unnamed.LicenseChecker2;

public class HandyNoteAndroidApplication extends Application {

  /**
   * Set both in the constructor and again in onCreate, and cleared to null in onTerminate, so
   * getInstance returns null once the application has terminated.
   */
  public static HandyNoteAndroidApplication instance;

  public static HandyNoteAndroidApplication getInstance() {
    return instance;
  }

  public HandyNoteAndroidApplication() { instance = this; }

  public static final byte[] keyBytes = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  /**
   * Each preference below is built from a group name, a key and a default value; the getters and
   * setters further down only forward to get() and set() on these fields.
   */
  public final BooleanPref installed = new BooleanPref("system", "installed", false);
  public final StringPref systemVersion = new StringPref("system", "version", "2.6");
  public final StringPref licenseRandomBytes = new StringPref("license", "randomBytes", "");
  public final BooleanPref allowLandscape = new BooleanPref("system", "allow_landscape", false);
  public final BooleanPref checkedLicense = new BooleanPref("system", "checkedLicense", false);
  public final LongPref checkedLicenseTime = new LongPref("system", "checkedLicenseTime", 0L);
  public final LongPref checkedLicenseCount = new LongPref("system", "checkedLicenseCount", 0L);

  public final BooleanPref autoOrientation = new BooleanPref("LookNFeel", "AutoOrientation", false);
  public final BooleanPref showStatusBar = new BooleanPref("LookNFeel", "ShowStatusBar", false);
  public final BooleanPref dontTurnScreenOff = new BooleanPref("LookNFeel", "DontTurnScreenOff", false);

  public final LongPref operatorState = new LongPref("TopMenu", "operatorState", 0);
  public final StringPref topMenuKey = new StringPref("TopMenu", "key", "top_menu_text");
  public final BooleanPref showTopMenuStatus = new BooleanPref("TopMenu", "showStatus", true);

  public final BooleanPref helpIKnown = new BooleanPref("help", "I_Known", false);
  public final BooleanPref firstRun = new BooleanPref("help", "first_run", true);

  public final BooleanPref allow3GNet = new BooleanPref("network", "isAllow3GNet", false);

  private final BooleanPref allowAnalytic = new BooleanPref("analytic", "isAllowAnalytic", true);

  public final IntPref openCount = new IntPref("System", "OpenCount", 0);

  public final StringPref wallpaperId = new StringPref("wallpaper", "id", "");

  public final BooleanPref quitWithoutConfirm = new BooleanPref("default", "quitWithoutConfirm", false);


  private final BooleanPref allowSync = new BooleanPref("sync", "isAllowSync", true);

  private final BooleanPref startUpSync = new BooleanPref("sync", "isStartUpSync", false);

  private final BooleanPref syncedFromServer = new BooleanPref("sync", "isSyncedFromServer", false);

  private final BooleanPref switchPowerOn = new BooleanPref("sync", "isSwitchPowerOn", false);

  public final BooleanPref syncDelete = new BooleanPref("sync", "isSynceDelete", false);

  public final BooleanPref syncFolder = new BooleanPref("sync", "isSynceFolder", false);

  public final BooleanPref syncOnlyWifi = new BooleanPref("sync", "isSynceOnlyWifi", true);

  private final BooleanPref banSync = new BooleanPref("sync", "isBanSync", true);

  public final BooleanPref syncNotify = new BooleanPref("sync", "isSyncNotify", true);

  public final BooleanPref showSyncStatus = new BooleanPref("sync", "isShowSyncStatue", false);

  public final LongPref lastSyncTime = new LongPref("sync", "lastSyncTime", 0L);

  /**
   * Default is 60L * 1000 = 60000, read through getAutoSyncInterval.
   */
  private final LongPref autoSyncInterval = new LongPref("sync", "AutoSynce", 60L * 1000);

  public final BooleanPref autoUpload = new BooleanPref("sync", "autoUpload", true);

  public final BooleanPref onlyCheckNotExistDoc = new BooleanPref("sync", "isOnlyCheckNotExistDoc", true);


  public final LongPref syncFreqTime = new LongPref("sync", "SyncfreqTime", -1);
  public final StringPref evernoteTagId = new StringPref("evernote", "tagId", "");
  public final StringPref pdfNotebookId = new StringPref("evernote", "pdfNotebookId", "");
  public final StringPref imgNotebookId = new StringPref("evernote", "imgNotebookId", "");

  /**
   * Default is 5 * 60 * 1000 = 300000.
   */
  public final LongPref autoSaveInterval = new LongPref("editSetting", "autoSaveInterval", 5 * 60 * 1000);

  public final boolean isSwitchPowerOn() {
    return switchPowerOn.get();
  }

  public final void setSwitchPowerOn(boolean b) {
    switchPowerOn.set(b);
  }

  public final boolean isAllow3GNet() {
    return allow3GNet.get();
  }

  public final void setAllow3GNet(boolean enable) {
    allow3GNet.set(enable);
  }


  public static String[] getNoteExtensions() {
    return new String[] { ".hnf", ".evernote", ".enex" };
  }

  public final String getTagId() {
    return evernoteTagId.get();
  }

  public final void setTagId(String tagId) {
    evernoteTagId.set(tagId);
  }

  public final String getPdfNotebookId() {
    return pdfNotebookId.get();
  }

  public final void setPdfNotebookId(String notebookId) {
    pdfNotebookId.set(notebookId);
  }

  public final String getImgNotebookId() {
    return imgNotebookId.get();
  }

  public final void setImgNotebookId(String notebookId) {
    imgNotebookId.set(notebookId);
  }

  public final boolean isAnalyticEnabled() {
    // Both the user preference and the config must allow analytics; with no config this is false
    // even when the preference is true.
    return allowAnalytic.get() && appConfig != null && appConfig.analyticAllowed;
  }

  public final long getAutoSyncInterval() {
    return autoSyncInterval.get();
  }

  public final void setAutoSyncInterval(long interval) {
    autoSyncInterval.set(interval);
  }

  public boolean isReady = false;

  public final void setReady(boolean ready) {
    isReady = ready;
  }

  public final boolean isReady() {
    return isReady;
  }

  /**
   * Adds one to the stored count and writes it back. The count wraps to 1 instead of overflowing:
   * a stored Integer.MAX_VALUE - 1 gives Integer.MAX_VALUE, which the check turns into 1.
   */
  public final int incrementOpenCount() {
    int count = openCount.get() + 1;
    if (count >= Integer.MAX_VALUE) {
      count = 1;
    }
    openCount.set(count);
    return count;
  }

  public final boolean isRatingDue() {
    // True only while the stored count is exactly 15, i.e. after the fifteenth increment; it
    // becomes true again if the count wraps and climbs back to 15.
    return (openCount.get() == 15);
  }

  private boolean isBlazeDevice;

  public final boolean isBlazeDevice() {
    return isBlazeDevice;
  }

  private boolean isSamsungDevice;

  public final void markHelpKnown() {
    helpIKnown.set(true);
  }

  /**
   * Returns true on the first call only, because a true value is flipped to false before
   * returning, so later calls return false.
   */
  public final boolean consumeFirstRun() {
    boolean ret = firstRun.get();
    if (ret == true) {
      firstRun.set(false);
    }
    return ret;
  }

  private String testPackageMarker = "google";

  /**
   * Fields read in onCreate, such as the storage directory, service keys, landscape flag and sync
   * start, use whatever config is present at that moment. A later setAppConfig changes only what
   * the getters return afterwards.
   */
  private AppConfig appConfig = new AppConfig();

  public final void setAppConfig(AppConfig config) {
    appConfig = config;
  }

  public final String getAppId() {
    return (appConfig != null ? appConfig.appId : null);
  }

  public final String getMainActivityName() {
    if (appConfig != null) {
      // fall back to the shelf activity when no main activity is configured
      if (StringUtils.isEmpty(appConfig.mainActivityName)) {
        // The default is written back into the config, so later calls return it without checking
        // again.
        appConfig.mainActivityName = SimpleDocShelfActivity.class.getName();
      }
      return appConfig.mainActivityName;
    }
    return SimpleDocShelfActivity.class.getName();
  }

  /**
   * The checks run in order. A licensed app, or one still needing verification, is never treated
   * as unlicensed. Otherwise the config flag wins, and last the package name is tested for
   * testPackageMarker.
   */
  public boolean isUnlicensedBuild() {
    if (LicenseChecker2.getInstance(this).isLicensed(this, this.getAppId())) {
      return false;
    }
    if (LicenseChecker2.getInstance(this).needsVerification(this, this.getAppId())) {
      return false;
    }

    String keyword = this.getPackageName();
    if (appConfig != null && appConfig.unlicensedBuild) {
      return true;
    }
    if (keyword.indexOf(testPackageMarker) != -1) {
      return true;
    }

    return false;
  }

  public final boolean isAppId(String appId) {
    String curAppId = this.getAppId();

    if (StringUtils.isEmpty(curAppId) || StringUtils.isEmpty(appId)) {
      return false;
    }

    return curAppId.equalsIgnoreCase(appId);
  }

  /**
   * Each config flag getter returns false when no config is set, except isConfigFlagG and
   * isConfigFlagW, which return true.
   */
  public final boolean isConfigFlagN() {
    return (appConfig != null ? appConfig.configFlagN : false);
  }

  public final boolean isConfigFlagS() {
    return (appConfig != null ? appConfig.configFlagS : false);
  }

  public final boolean isConfigFlagM() {
    return (appConfig != null ? appConfig.configFlagM : false);
  }

  public final boolean isConfigFlagG() {
    return (appConfig != null ? appConfig.configFlagG : true);
  }

  public final boolean hasCamera() {
    return SystemUtil.hasSystemFeature(this, "android.hardware.camera");
  }

  public final boolean isConfigFlagK() {
    return (appConfig != null ? appConfig.configFlagK : false);
  }

  public final boolean isConfigFlagJ() {
    return (appConfig != null ? appConfig.configFlagJ : false);
  }

  public final boolean isConfigFlagV() {
    return (appConfig != null ? appConfig.configFlagV : false);
  }

  public final boolean isConfigFlagL() {
    return (appConfig != null ? appConfig.configFlagL : false);
  }

  public final boolean isConfigFlagW() {
    return (appConfig != null ? appConfig.configFlagW : true);
  }

  public final void setAllowSync(boolean allowSync) {
    this.allowSync.set(allowSync);
  }

  public final boolean isAllowSync() {
    return this.allowSync.get();
  }

  public final boolean isSyncEnabledByConfig() {
    // Needs both the config's syncEnabled and the user's allowSync; onCreate uses this to decide
    // whether to start NetworkManager.
    return (appConfig != null ? appConfig.syncEnabled : false) && this.allowSync.get();
  }

  public final boolean needsLicenseCheck() {
    if (LicenseChecker2.getInstance(this).isLicensed(this, getAppId())) {
      return false;
    }
    // Since && binds tighter than ||, this reads as (config present and requireLicenseCheck) or
    // DeviceCheck.check or needsVerification, so a null config still lets the device check or the
    // verification state force a check.
    return (appConfig != null && appConfig.requireLicenseCheck || DeviceCheck.check(this)
        || (LicenseChecker2.getInstance(this).needsVerification(this, getAppId())));
  }

  public final String getChannel() {
    String channel = null;
    if (appConfig != null) {
      channel = appConfig.channel;
    }
    // A missing config or an empty channel both fall back to "G".
    if (StringUtils.isEmpty(channel)) {
      channel = "G";
    }
    return channel;
  }

  public final String getVersionString() {
    try {
      PackageManager pm = this.getPackageManager();
      String packageName = this.getPackageName();
      String curVersionName = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionName;
      String ver = String.valueOf(pm.getPackageInfo(packageName, PackageManager.GET_META_DATA).versionCode);
      // Joins versionName, the channel and versionCode with no space between the last two. For
      // example, versionName "3.1", channel "G" and versionCode 42 give "Version 3.1 G42". Any
      // failure, such as the package lookup throwing, prints the trace and returns null.
      return "Version " + curVersionName + " " + HandyNoteAndroidApplication.getInstance().getChannel()
          + ver;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    HandyNoteAndroidApplication.instance = this;

    // Package and application context are registered before ResourceInit and the managers below,
    // which come after them in this method.
    ActivityRegistry.registerPackage(this.getPackageName());

    AppContext.setApplication(this);

    ResourceInit.init(this);

    if (appConfig != null) {
      // An empty storage subdirectory is replaced before Paths receives it, so Paths is never
      // handed an empty name from a present config.
      if (StringUtils.isEmpty(appConfig.storageSubDirectory)) {
        appConfig.storageSubDirectory = "com.dorlanex";
      }
      Paths.setAppbodyExternalStorageSubDirectory(appConfig.storageSubDirectory);

      // Facebook setup needs both id and key; analytics setup needs only its key. A missing value
      // skips that call.
      if (!StringUtils.isEmpty(appConfig.facebookAppId) && !StringUtils.isEmpty(appConfig.facebookAppKey)) {
        Hackbook.init(appConfig.facebookAppId, appConfig.facebookAppKey);
      }
      if (!StringUtils.isEmpty(appConfig.analyticsKey)) {
        Analytics.init(appConfig.analyticsKey);
      }
    }

    // Registered after the config block so that getMainActivityName sees the loaded config, or
    // falls back to the shelf activity.
    ActivityRegistry.registerMainActivity(this.getPackageName(), this.getMainActivityName());

    isReady = false;

    DataManager.getInstance().init(this);

    ServiceManager.getInstance().init(this);

    DensityConfig.setDensity(DisplayHolder.get(this).getMetrics().density);

    String deviceName = SystemUtil.getSystemProperty("ro.product.device");
    // The manufacturer is read only when the device name is not "blaze", so at most one of the two
    // device flags is set here.
    if (deviceName != null && deviceName.equalsIgnoreCase("blaze")) {
      isBlazeDevice = true;
    } else {
      String manufacturer = SystemUtil.getSystemProperty("ro.product.manufacturer");
      if (manufacturer != null && manufacturer.equalsIgnoreCase("samsung")) {
        isSamsungDevice = true;
      }
    }

    // set up the SQLiteDatabase configuration
    new XSQLiteConfig(this);

    new Initializer();

    Startup.run();

    LicenseChecker2 licenseChecker = LicenseChecker2.getInstance(this);
    getAppId();
    licenseChecker.initialize();

    ThemeManager.getInstance().init();

    MapRegistry mapRegistry = MapRegistry.getInstance();
    // Both maps are emptied on each start so no entries remain from earlier use of the singleton.
    mapRegistry.primaryMap.clear();
    mapRegistry.secondaryMap.clear();

    AdManager.getInstance().init(this);

    CalendarWidgetManager.init();

    ViewConfig.getInstance().flags = 1 << 28;

    ObserverManager.getInstance().init(this);

    // The preference is written true just before it is read in the next statement.
    allowLandscape.set(true);

    AppContext.setLandscapeAllowed((appConfig != null && appConfig.allowLandscape) || allowLandscape.get());
    // The "handyNote" entry is added only for packages outside the list in isKnownPackage; the
    // remaining entries are added for every package.
    if (!this.isKnownPackage()) {
      AppRegistry.register(new AppRegistry.AppEntry("handyNote", 19, 1, false));
    }
    AppRegistry.register(new AppRegistry.AppEntry("NotesOnLife", 19, 1, false));
    AppRegistry.register(new AppRegistry.AppEntry("HandyAlbum", 19, 1, false));
    AppRegistry.register(new AppRegistry.AppEntry("TagOnVoice", 19, 1, false));
    AppRegistry.register(new AppRegistry.AppEntry("memo.free", 1, 1, true));
    AppRegistry.register(new AppRegistry.AppEntry("Classic", 1, 2, true));
    AppRegistry.register(new AppRegistry.AppEntry("Album1", 1, 2, true));
    AppRegistry.register(new AppRegistry.AppEntry("Diary", 1, 2, true));
    AppRegistry.register(new AppRegistry.AppEntry("NewYearAlbum", 1, 2, true));
    AppRegistry.register(new AppRegistry.AppEntry("NewYear", 1, 2, true));
    AppRegistry.register(new AppRegistry.AppEntry("Health", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("cover", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("BabyAlbum", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("BirthdayAlbum", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("LoveAlbum", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("Symbol", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("PartyTime", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("FamilyBudget", 1, 2, false));
    AppRegistry.register(new AppRegistry.AppEntry("photoEditor", 1, 3, true));
    AppRegistry.register(new AppRegistry.AppEntry("pim", 1, 3, true));
    AppRegistry.register(new AppRegistry.AppEntry("Chart", 1, 3, true));
    AppRegistry.register(new AppRegistry.AppEntry("ListSet", 1, 3, true));
    AppRegistry.register(new AppRegistry.AppEntry("Budget", 1, 3, true));
    AppRegistry.register(new AppRegistry.AppEntry("Calendar", 1, 3, true));


    NetworkManager.getInstance(this);
    // Networking starts only when both the config and the user preference allow sync; otherwise
    // the manager is only obtained.
    if (isSyncEnabledByConfig()) {

      NetworkManager.getInstance(this).start(this);
    }

    // The receiver is registered last, after NetworkManager is set up, because its handler calls
    // into that manager.
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(connectivityReceiver, filter);
  }


  public final boolean isMainPackage() {
    return this.getPackageName().equalsIgnoreCase("com.dorlanex.handyNote.main");
  }

  public final boolean isAmazonStore() {
    return this.isAppId("amazon");
  }

  public final boolean isSamsungStore() {
    return this.isAppId("samsung");
  }

  public final boolean isGoogleStore() {
    return this.isAppId("google");
  }

  public final boolean isLenovoStore() {
    return this.isAppId("lenovo");
  }

  public final boolean isSamsungPackage() {
    return this.getPackageName().equalsIgnoreCase("com.dorlanex.handyNote.samsung");
  }

  public final boolean isAmazonPackage() {
    return this.getPackageName().equalsIgnoreCase("com.dorlanex.notesOnLife.amazon");
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    // Releases mostly mirror the setup in onCreate. The two maps are cleared and then set to null,
    // and the shared application reference is dropped.
    LicenseChecker2.getInstance(this).release();
    ThemeManager.getInstance().release();
    MapRegistry mapRegistry = MapRegistry.getInstance();
    mapRegistry.primaryMap.clear();
    mapRegistry.secondaryMap.clear();
    mapRegistry.primaryMap = null;
    mapRegistry.secondaryMap = null;
    AppContext.setApplication((Application) null);
    AdManager.getInstance().release();

    SessionManager.getInstance(this).release();

    ViewConfig.getInstance().flags = 1 << 28;
    DataManager.getInstance().release();

    ServiceManager.getInstance().release();

    ObserverManager.getInstance().release();

    NetworkManager.getInstance(this).stop(this);
    // unregisterReceiver throws when the receiver is not registered; the exception is swallowed so
    // that the final reset of instance still runs.
    try {
      unregisterReceiver(connectivityReceiver);
    } catch (Exception ex) {

    }
    HandyNoteAndroidApplication.instance = null;
  }

  public final int supportsOpenGlEs2() {
    final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
    final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
    // reqGlEsVersion holds the major version in its upper 16 bits and the minor in its lower 16,
    // so 0x20000 is 2.0 and any 2.x or later passes. Returns 1 or 0 instead of a boolean.
    final boolean supportsEs2 = (configurationInfo.reqGlEsVersion >= 0x20000);
    return (supportsEs2 ? 1 : 0);
  }

  public static byte[] getKeyBytes() {
    return keyBytes;
  }

  public final void clearWallpaperId() {
    this.wallpaperId.set("");
  }

  /**
   * Runs on a new thread and returns at once. It does nothing without the SET_WALLPAPER permission
   * or when the page image file is missing. The file path is the page bitmap directory + "/" +
   * pageId + ".png".
   */
  public final void applyWallpaperAsync(String pageId_old, String pageId) {
    final HandyNoteAndroidApplication context = this;
    new Thread(new Runnable() {

      public final void run() {
        if (SystemUtil.hasPermission(context, "android.permission.SET_WALLPAPER")) {
          String pageFilePath = Paths.pageBitmapPath() + "/" + pageId + ".png";
          if (context != null && pageFilePath != null && new File(pageFilePath).exists()) {
            Bitmap wallBitmap = BitmapUtil.decodeFile(pageFilePath, 0);
            if (context != null && wallBitmap != null && !wallBitmap.isRecycled()) {
              try {
                WallpaperManager manager = WallpaperManager.getInstance(context);
                int width = manager.getDesiredMinimumWidth();
                int height = manager.getDesiredMinimumHeight();
                Bitmap tempBitmap = wallBitmap;
                // only rescale when the wallpaper is wider than the screen
                if (width > AppContext.getScreenSize(context)[0]) {
                  if (width == height) {
                    tempBitmap = BitmapScaler.scaleSquare(width, wallBitmap);
                  } else {
                    tempBitmap = BitmapScaler.scale(wallBitmap);
                  }
                }
                // The source bitmap is recycled only when scaling produced a different object;
                // when no scaling happened, tempBitmap is the same bitmap and must stay usable for
                // setBitmap.
                if (tempBitmap != null && tempBitmap != wallBitmap) {
                  wallBitmap.recycle();
                }
                if (tempBitmap != null) {
                  manager.setBitmap(tempBitmap);
                }
              } catch (Exception e) {
                e.printStackTrace();
                System.out.println("-------e----------->" + e);
              }

            }
          }
        }

      }
    }).start();
  }

  public final boolean hasWallpaper(String pageId) {
    String wallId = this.wallpaperId.get();
    // This is a substring test, so any stored id that contains pageId anywhere counts as a match,
    // not only an equal one.
    if (wallId != null && wallId.indexOf(pageId) != -1) {
      return true;
    }
    return false;
  }

  public final boolean isKnownPackage() {
    // The semicolons on both sides force a whole-name match, so "com.dorlanex.handyNote.mainx" does
    // not match the ".main" entry.
    return (";com.dorlanex.handyNote.general;com.dorlanex.handyNote.google;com.dorlanex.handyNote.main;")
        .indexOf(";" + this.getPackageName() + ";") != -1;
  }

  public final boolean isMemoPackage() {
    // Like isFreePackage, this is a substring test on the package name, so the marker may appear
    // anywhere in it.
    return this.getPackageName().indexOf(".memo.") != -1;
  }

  public final boolean isFreePackage() {
    return this.getPackageName().indexOf(".note.free.") != -1;
  }

  public static boolean isNoteFile(String path) {
    // A null path is rejected before either FormatConfig check runs.
    return path != null && (FormatConfig.isNoteMimeType(path) || FormatConfig.isMemoHmf(path));
  }

  BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Only CONNECTIVITY_ACTION is registered in onCreate. Each broadcast asks NetworkManager
      // whether a network is available and then tells it either onNetworkAvailable or
      // onNetworkLost, logging "ok" or "no".
      if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        NetworkManager.getInstance(context);
        boolean isNetworkAvailable = NetworkManager.isNetworkAvailable(context);
        if (isNetworkAvailable) {
          NetworkManager.getInstance(context).onNetworkAvailable();
          Log.d("mark", "ok");
        } else {
          NetworkManager.getInstance(context).onNetworkLost();
          Log.d("mark", "no");
        }
      }
    }
  };
}
