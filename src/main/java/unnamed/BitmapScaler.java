package unnamed;

import android.graphics.Bitmap;

/**
 * Scales a page picture to a wallpaper.
 */
public class BitmapScaler {

  /**
   * The bitmap scaled to cover a size x size square, keeping its shape, and cut to the square's middle.
   */
  public static Bitmap scaleSquare(int size, Bitmap src) {
    float scale = Math.max((float) size / src.getWidth(), (float) size / src.getHeight());
    int w = Math.max(size, Math.round(src.getWidth() * scale));
    int h = Math.max(size, Math.round(src.getHeight() * scale));
    Bitmap scaled = Bitmap.createScaledBitmap(src, w, h, true);
    Bitmap square = Bitmap.createBitmap(scaled, (w - size) / 2, (h - size) / 2, size, size);
    if (scaled != src && scaled != square) {
      scaled.recycle();
    }
    return square;
  }

  /**
   * The bitmap scaled to the screen's height, keeping its shape; the bitmap itself when it has that
   * height already.
   */
  public static Bitmap scale(Bitmap src) {
    int height = AppContext.getScreenSize(AppContext.getContext())[1];
    if (src.getHeight() == height) {
      return src;
    }
    int width = Math.max(1, Math.round((float) src.getWidth() * height / src.getHeight()));
    return Bitmap.createScaledBitmap(src, width, height, true);
  }
}
