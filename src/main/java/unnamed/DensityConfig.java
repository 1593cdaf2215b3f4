package unnamed;

/**
 * The screen density, kept app-wide.
 */
public class DensityConfig {
  public static float density = 1f;

  public static void setDensity(float d) {
    density = d;
  }
}
