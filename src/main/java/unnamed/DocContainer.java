package unnamed;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;

/**
 * A view that holds page objects: the page itself or a container object on it.
 */
public interface DocContainer {

  BSControl getModel();

  Context getContext();
}
