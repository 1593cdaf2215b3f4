/*
 * Holds one canvas-view text box: colour, size, text, bounds, style, alignment and font file.
 */
package unnamed;

import android.graphics.RectF;
import android.text.Layout;

/**
 * A text box of the canvas view.
 */
public class CanvasText extends CanvasObject {

  public int color;

  public int size;

  public String text;

  public RectF rect;

  public int style;

  /**
   * Alignment index: 0 normal, 1 centre, 2 opposite.
   */
  public int align;

  public String fontPath;

  public CanvasText(int color, int size, String text, RectF rect, int style, Layout.Alignment align, String fontPath) {
    this.color = color;
    this.size = size;
    this.text = text;
    this.rect = rect;
    this.style = style;
    // The Layout.Alignment passed in is kept only as its index, turned by ObjectConverter.
    this.align = ObjectConverter.getAlignmentIndex(align);
    this.fontPath = fontPath;
  }
}
