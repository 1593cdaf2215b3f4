package unnamed;

/**
 * An object of the canvas view.
 */
public abstract class CanvasObject {

  /**
   * Index of the library object it was made from.
   */
  public int index;
}
