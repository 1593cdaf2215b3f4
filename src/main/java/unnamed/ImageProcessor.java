package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Colour filtering of handwriting pictures.
 */
public class ImageProcessor {

  /**
   * A copy of the bitmap whose near-white pixels (each channel at least 0xF0) are transparent, so
   * only the ink shows on the page.
   */
  public static Bitmap filterColor(Bitmap src) {
    Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
    int w = out.getWidth();
    int h = out.getHeight();
    int[] pixels = new int[w * h];
    out.getPixels(pixels, 0, w, 0, 0, w, h);
    for (int i = 0; i < pixels.length; i++) {
      int p = pixels[i];
      if (Color.red(p) >= 0xF0 && Color.green(p) >= 0xF0 && Color.blue(p) >= 0xF0) {
        pixels[i] = Color.TRANSPARENT;
      }
    }
    out.setPixels(pixels, 0, w, 0, 0, w, h);
    return out;
  }
}
