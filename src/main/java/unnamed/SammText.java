/*
 * Holds one text box of the drawing library: its text, font size, colour, bounds, style bits,
 * alignments and font file, kept in public fields and get/set pairs that store each value as
 * given.
 */
package unnamed;

import android.graphics.RectF;

/**
 * A text box of the drawing library.
 */
public class SammText extends SammObject {

  private float size;

  private int color;

  private RectF rect;

  private int style;

  public String text;

  /**
   * Paint.Align ordinal.
   */
  public int align;

  public int verticalAlign;

  public String fontPath;

  /**
   * Font size.
   */
  public void setSize(float size) {
    this.size = size;
  }

  public float getSize() {
    return size;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public int getColor() {
    return color;
  }

  public void setRect(RectF rect) {
    this.rect = rect;
  }

  public RectF getRect() {
    return rect;
  }

  /**
   * Style bits: 1 bold, 2 italic, 4 underline.
   */
  public void setStyle(int style) {
    this.style = style;
  }

  /**
   * The bits combine; 5, for instance, is bold with underline.
   */
  public int getStyle() {
    return style;
  }
}
