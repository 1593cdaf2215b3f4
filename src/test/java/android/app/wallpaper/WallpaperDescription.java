package android.app.wallpaper;

/**
 * Test-only placeholder of an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names
 * in its method signatures; the SDK 35 runtime lacks it, so WallpaperManager could not load.
 */
public final class WallpaperDescription {
}
