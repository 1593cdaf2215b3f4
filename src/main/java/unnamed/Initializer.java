package unnamed;

/**
 * Start-up side effects made by construction; this build has none beyond the steps the application
 * runs itself.
 */
public class Initializer {
  public Initializer() {
  }
}
