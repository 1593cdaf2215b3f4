/*
 * Keeps one container's child models as an ordered list with no duplicates; the plain add appends
 * only a model not yet present, while the indexed add moves the model to a new slot.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * The child models of one container, in drawing order.
 */
public class ObjectManager implements Serializable {

  private static final long serialVersionUID = 1L;

  private final List<BSControl> objects = new ArrayList<BSControl>();

  public List<BSControl> getObjects() {
    return objects;
  }

  public void add(BSControl control) {
    if (!objects.contains(control)) {
      objects.add(control);
    }
  }

  public void add(int index, BSControl control) {
    objects.remove(control);
    // The model is removed before the index is clamped, so the index counts the list without it; 9
    // in a two-item list becomes 2, the end, and -1 becomes 0.
    objects.add(Math.max(0, Math.min(index, objects.size())), control);
  }

  public boolean remove(BSControl control) {
    return objects.remove(control);
  }
}
