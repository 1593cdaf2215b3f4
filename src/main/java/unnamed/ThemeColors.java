package unnamed;

/**
 * Colours of the page's tool overlays.
 */
public class ThemeColors {

  /**
   * The colour of FreeDrawMaskView: a translucent grey.
   */
  public static int getMaskColor() {
    return 0x66000000;
  }
}
