package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;


/**
 * A bitmap of the drawing library, held in memory or read from its file.
 */
public class SammBitmap extends SammObject {

  private RectF rect;

  private float thickness;

  public Bitmap bitmap;

  /**
   * File of the bitmap when it is not in memory.
   */
  public String path;

  /**
   * Where the bitmap comes from; 3 is a special image, read at full size.
   */
  public int sourceType;

  public void setRect(RectF rect) {
    this.rect = rect;
  }

  public RectF getRect() {
    return rect;
  }

  /**
   * Border thickness.
   */
  public void setThickness(float thickness) {
    this.thickness = thickness;
  }

  public float getThickness() {
    return thickness;
  }

  public void setBitmap(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  /**
   * Reads the file, halved as often as needed to bring its longer side to maxSide at most; a
   * maxSide of 1 or less reads it at full size. Null when the file cannot be read.
   */
  public static Bitmap loadBitmap(String path, int maxSide) {
    BitmapFactory.Options o = new BitmapFactory.Options();
    o.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, o);
    int sample = 1;
    while (maxSide > 1 && Math.max(o.outWidth, o.outHeight) / sample > maxSide) {
      sample *= 2;
    }
    o.inJustDecodeBounds = false;
    o.inSampleSize = sample;
    return BitmapFactory.decodeFile(path, o);
  }
}
