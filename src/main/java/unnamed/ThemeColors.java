package unnamed;

/**
 * Colours of the page's tool overlays.
 */
public class ThemeColors {

  /**
   * Translucent grey laid over the page outside the free-draw area.
   */
  public static int getMaskColor() {
    return 0x66000000;
  }
}
