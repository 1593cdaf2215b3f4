package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps from files, resources and drawables, and to and from text.
 */
public class BitmapUtil {

  /**
   * Decodes an image file, shrunk by the sample size (below 2: full size); null when it cannot.
   */
  public static Bitmap decodeFile(String path, int sampleSize) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeFile(path, options);
  }

  /**
   * The drawable resource as a bitmap.
   */
  public static Bitmap loadBitmap(Context context, int resId) {
    return toBitmap(context.getResources().getDrawable(resId, null));
  }

  /**
   * A bitmap drawable's own bitmap; any other drawable drawn at its own size (at least 1 x 1 pixel).
   */
  public static Bitmap toBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    int w = Math.max(1, drawable.getIntrinsicWidth());
    int h = Math.max(1, drawable.getIntrinsicHeight());
    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, w, h);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * The bitmap compressed and Base64-encoded on one line; a quality outside 0..100 means 100.
   */
  public static String bitmapToString(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(format, quality < 0 || quality > 100 ? 100 : quality, out);
    return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
  }

  /**
   * The bitmap a bitmapToString text encodes, or null when it encodes none.
   */
  public static Bitmap stringToBitmap(String s) {
    try {
      byte[] bytes = Base64.decode(s, Base64.DEFAULT);
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }
}
