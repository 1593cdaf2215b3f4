package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tool of the page: it receives the page's touches while it is the current one.
 */
public interface TouchHandler {

  boolean pointerDown(View v, MotionEvent event);

  boolean pointerMove(View v, MotionEvent event);

  boolean pointerUp(View v, MotionEvent event);

  boolean isMove();

  void clear();
}
