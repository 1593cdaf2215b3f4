package unnamed;

/**
 * Something a menu item runs when it is tapped.
 */
public abstract class ActionItem {

  public abstract void perform();
}
