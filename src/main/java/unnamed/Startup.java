package unnamed;

/**
 * One-shot start-up work; this build has nothing more to do than note that it ran.
 */
public class Startup {
  public static boolean ran;

  public static void run() {
    ran = true;
  }
}
