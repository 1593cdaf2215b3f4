/*
 * Robolectric tests of the application object as the manifest starts it. They cover start-up
 * state, counters and flags, preferences, note-file recognition, setting a page as wallpaper,
 * licence and usage gating, menus registered behind key activation, and how connectivity and sync
 * permissions drive NetworkManager. The config helper swaps in a fresh AppConfig whose fields each
 * test then sets. Broadcasts and posted work run when the main looper is idled, and the wallpaper
 * test polls because that work runs off the main thread.
 */
package com.dorlanex.handyNote.note.application;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.dorlanex.core.config.Paths;
import com.dorlanex.handyNote.photo.free.NoteFreeApplication;
import com.dorlanex.handyNote.photo.view.DocGridView;
import com.dorlanex.handyNote.shelf.simple.SimpleDocShelfActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import unnamed.AppConfig;
import unnamed.DataManager;
import unnamed.IntPref;
import unnamed.LicenseChecker2;
import unnamed.MenuActionRegistry;
import unnamed.MenuItemData;
import unnamed.R;
import unnamed.RTVUtils;
import unnamed.SubMenuController;
import unnamed.TopMenuManager;
import unnamed.NetworkManager;
import unnamed.UsageChecker;

/** The application as the manifest starts it, and the rules its state calls rest on. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {
  /**
   * This is the same object that getInstance returns, cast to the application class.
   */
  private final HandyNoteAndroidApplication app = (HandyNoteAndroidApplication) RuntimeEnvironment.getApplication();

  private AppConfig config(boolean sync) {
    // A fresh config replaces the current one, so any field not set afterwards keeps AppConfig's
    // default.
    AppConfig c = new AppConfig();
    c.syncEnabled = sync;
    app.setAppConfig(c);
    return c;
  }

  @Test
  public void startsAndShowsShelf() {
    assertTrue(app instanceof NoteFreeApplication);
    assertSame(app, HandyNoteAndroidApplication.getInstance());
    assertTrue(DataManager.getInstance().getDatabase().isOpen());
    assertEquals(SimpleDocShelfActivity.class.getName(), app.getMainActivityName());
    SimpleDocShelfActivity shelf = Robolectric.buildActivity(SimpleDocShelfActivity.class).setup().get();
    View grid = shelf.findViewById(R.id.shelf_grid);
    assertTrue(grid instanceof DocGridView && grid.isShown());
  }

  @Test
  public void stateCalls() {
    // Incrementing from Integer.MAX_VALUE - 1 returns 1, so the counter restarts instead of
    // reaching the maximum.
    app.openCount.set(2147483646);
    assertEquals(1, app.incrementOpenCount());
    // Starting from 13, a rating is due at 15 but not at 14 or 16.
    app.openCount.set(13);
    app.incrementOpenCount();
    assertFalse(app.isRatingDue());
    app.incrementOpenCount();
    assertTrue(app.isRatingDue());
    app.incrementOpenCount();
    assertFalse(app.isRatingDue());
    // The first-run flag reads true once and false after that.
    assertTrue(app.consumeFirstRun());
    assertFalse(app.consumeFirstRun());
    assertEquals("Version 2.6 G1", app.getVersionString());
    assertTrue(app.isMainPackage() && app.isKnownPackage());
    assertFalse(app.isFreePackage() || app.isMemoPackage() || app.isGoogleStore());
    // The store checks follow the config's app id, and sync is off in this config.
    config(false).appId = "Amazon";
    assertTrue(app.isAmazonStore());
    assertFalse(app.isSamsungStore() || app.isSyncEnabledByConfig());
    // p2 matches as the second of two ids separated by a semicolon.
    app.wallpaperId.set("p1;p2");
    assertTrue(app.hasWallpaper("p2"));
    app.clearWallpaperId();
    assertFalse(app.hasWallpaper("p2"));
  }

  @Test
  public void prefsPersistByGroupAndKey() {
    // A preference lives in the shared-preferences file named by its group, under its key; the
    // default applies only when the key is absent.
    new IntPref("g1", "k", 5).set(7);
    assertEquals(7, new IntPref("g1", "k", 0).get());
    assertEquals(3, new IntPref("g2", "k", 3).get());
    assertEquals(7, app.getSharedPreferences("g1", Context.MODE_PRIVATE).getInt("k", 0));
  }

  @Test
  public void noteFilesByExtension() {
    // The extension check ignores case and looks only at the last extension, and null is not a
    // note file.
    assertTrue(HandyNoteAndroidApplication.isNoteFile("/a/b.HNF"));
    assertTrue(HandyNoteAndroidApplication.isNoteFile("b.enex"));
    assertTrue(HandyNoteAndroidApplication.isNoteFile("memo.hmf"));
    assertFalse(HandyNoteAndroidApplication.isNoteFile("b.hnf.txt"));
    assertFalse(HandyNoteAndroidApplication.isNoteFile(null));
  }

  @Test
  public void setsPageAsWallpaper() throws Exception {
    // SET_WALLPAPER is granted first so that WallpaperManager accepts a bitmap.
    shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER");
    Bitmap page = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
    page.eraseColor(Color.RED);
    // The page bitmap is written under the page id, the id that applyWallpaperAsync is given.
    try (FileOutputStream out = new FileOutputStream(Paths.pageBitmapPath() + "/p1.png")) {
      page.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    app.applyWallpaperAsync(null, "p1");
    Bitmap set = null;
    // Polls up to 100 times at 50 ms, about five seconds, for the background work to set the
    // system wallpaper.
    for (int i = 0; i < 100 && set == null; i++) {
      Thread.sleep(50);
      set = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }
    assertNotNull(set);
  }

  @Test
  public void licenceRefusedAndUsageClosed() {
    LicenseChecker2 checker = LicenseChecker2.getInstance(app);
    // With the default config the build is licensed and needs no check; the checker records the
    // calls it received.
    assertFalse(app.isUnlicensedBuild());
    assertFalse(app.needsLicenseCheck());
    assertTrue(checker.asked.contains("needsVerification null"));
    AppConfig c = config(false);
    c.unlicensedBuild = true;
    c.requireLicenseCheck = true;
    assertTrue(app.isUnlicensedBuild());
    assertTrue(app.needsLicenseCheck());
    // The flag starts true, so the assertion shows the callback ran and reported false.
    boolean[] legal = { true };
    UsageChecker.check(Robolectric.buildActivity(android.app.Activity.class).setup().get(), app.getAppId(), "p_use_time",
        l -> legal[0] = l);
    assertFalse(legal[0]);
    // The refusal shows a toast.
    assertNotNull(ShadowToast.getLatestToast());
    assertTrue(checker.asked.contains("isKeyActivated null"));
  }

  /**
   * Behind the key check (closed: the stand-in never activates a key) the activation receiver
   * registers the alternate menus. Own sandbox (an extra instrumented package) so the menus
   * registered here stay out of other tests.
   */
  @Test
  @Config(instrumentedPackages = "unnamed.keyactivation")
  public void keyActivationRegistersAlternateMenus() {
    // No key is activated, so the application holds no activation receiver.
    assertNull(((NoteFreeApplication) app).keyActivatedReceiver);
    MenuActionRegistry.registerMenus();
    // After registration the photo menu leads the first text menu group, is pinned, has two
    // sub-menu groups and has an action of its own class.
    assertEquals("top_menu_photo", TopMenuManager.textMenuGroups[0][0]);
    assertTrue(TopMenuManager.pinnedMenuIds.containsKey("top_menu_photo"));
    assertEquals(2, SubMenuController.subMenuGroups.get("top_menu_photo").length);
    assertEquals(R.string.menu_photo, MenuItemData.find("top_menu_photo").labelId);
    assertTrue(RTVUtils.get("top_menu_photo") instanceof MenuActionRegistry.TopMenuPhotoAction);
  }

  /** Makes a connected network of type (none for -1) the active one and broadcasts the change. */
  private void connect(int type) {
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A type of -1 clears the active network; any other type makes a connected network of that
    // type.
    shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        type, 0, true, NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    // The connectivity broadcast is delivered on the main looper, so idling runs the receivers.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void connectivityReachesNetworkManager() {
    config(true);
    app.setAllowSync(true);
    NetworkManager nm = NetworkManager.getInstance(app);
    nm.start(app);
    // With no network, sync stays off.
    connect(-1);
    assertFalse(nm.isSyncing());
    // on a mobile network only when the user allows it
    connect(ConnectivityManager.TYPE_MOBILE);
    assertFalse(nm.isSyncing());
    // Allowing mobile data starts sync on the already connected mobile network without another
    // broadcast.
    app.setAllow3GNet(true);
    assertTrue(nm.isSyncing());
    app.setAllow3GNet(false);
    // On Wi-Fi, sync runs with the mobile setting off.
    connect(ConnectivityManager.TYPE_WIFI);
    assertTrue(nm.isSyncing());
    nm.stop(app);
  }

  @Test
  public void syncStartsOnlyWhenAllowedAndStopsOnTerminate() {
    app.setAllow3GNet(true);
    NetworkManager nm = NetworkManager.getInstance(app);
    // Until config(true) and setAllowSync(true) both hold, start leaves sync off, even after a
    // network became available.
    nm.onNetworkAvailable();
    nm.start(app);
    assertFalse(nm.isSyncing());
    config(true);
    app.setAllowSync(false);
    nm.start(app);
    assertFalse(nm.isSyncing());
    app.setAllowSync(true);
    nm.start(app);
    assertTrue(nm.isSyncing());
    // Losing the network stops sync.
    nm.onNetworkLost();
    assertFalse(nm.isSyncing());
    nm.onNetworkAvailable();
    // Terminating stops sync, replaces the NetworkManager singleton, clears the app instance and
    // the database, and leaves no receiver registered.
    app.onTerminate();
    assertFalse(nm.isSyncing());
    assertNotSame(nm, NetworkManager.getInstance(app));
    assertNull(HandyNoteAndroidApplication.getInstance());
    assertNull(DataManager.getInstance().getDatabase());
    assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
  }
}
