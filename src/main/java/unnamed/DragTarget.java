package unnamed;

/**
 * A page object that another object can be dragged onto; each call answers whether it takes
 * the dragged view.
 */
public interface DragTarget {

  boolean onDragEnter(DraggableView view);

  boolean onDragOver(DraggableView view);

  boolean onDrop(DraggableView view);
}
