package unnamed;

/**
 * One-shot start-up work; this build has none beyond the steps the application runs itself.
 */
public class Startup {
  public static void run() {
  }
}
