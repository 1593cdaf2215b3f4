package unnamed;

/**
 * Pixel sizes.
 */
public class DimenUtils {

  /**
   * The size, kept from going below the lower bound.
   */
  public static int adjust(int min, int size) {
    return Math.max(min, size);
  }
}
