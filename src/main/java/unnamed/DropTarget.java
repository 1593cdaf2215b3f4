package unnamed;

/**
 * A shelf item that another item can be dragged over and dropped on (see ShelfListening).
 * touchX and touchY are in the target's own coordinates.
 */
public interface DropTarget {

  void setListeningCallback(ShelfListening.Callback listeningCallback);

  boolean canDrop(DraggableView dragged);

  void onDragEnter(int touchX, int touchY, DraggableView dragged);

  void onDragMove(int touchX, int touchY, DraggableView dragged);

  boolean acceptsDropAt(int touchX, int touchY);

  int getDropIndex(int touchX, int touchY);

  void onDropped(DraggableView dragged);

  /**
   * The drag left this target or ended; it shows its own state again.
   */
  void onDropOut();
}
