package unnamed;

import android.graphics.Paint;

/**
 * Encodes property values that are not plain numbers or text.
 */
public class PropertyHelper {

  /**
   * The paint style as the int kept in a shape's paint_style: 0 fill, 1 stroke, 2 fill and stroke.
   */
  public static int paintStyleValue(Paint.Style style) {
    return style.ordinal();
  }

  /**
   * The paint style that paintStyleValue gave value for.
   */
  public static Paint.Style paintStyle(int value) {
    Paint.Style[] styles = Paint.Style.values();
    return value >= 0 && value < styles.length ? styles[value] : Paint.Style.FILL;
  }
}
