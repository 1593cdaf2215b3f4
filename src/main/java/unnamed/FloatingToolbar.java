package unnamed;

/**
 * The toolbar floating over the page, which the menus close when they hide the panels. Nothing in
 * the app shows one, so it is never showing.
 */
public class FloatingToolbar {

  public static boolean isShowing() {
    return false;
  }

  public static void dismiss() {
  }
}
