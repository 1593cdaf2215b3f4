package unnamed;

/**
 * A grid whose items may hold a touch themselves (drag on the shelf).
 */
public interface GridCallbacks {

  /**
   * Told of the grid's items; the shelf asks nothing of it yet.
   */
  interface Listener {
  }

  /**
   * While set, the grid leaves touches to its items and does not scroll off them.
   */
  void setCancelIntercept(boolean isCancel);
}
