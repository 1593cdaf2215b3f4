package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.dorlanex.handyNote.shelf.simple.SimpleDocItemActionListener;

/**
 * Turns one shelf item's touches into a tap, a long press or a move. A finger that moves past the
 * touch slop makes neither a tap nor a long press; the long press fires after the long-press
 * timeout while the finger stays down. The grid shows the press from the down until the finger
 * moves or lifts.
 */
public class TouchDragHandler {

  private final SimpleDocItemActionListener listener;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final int touchSlop;

  private float downX, downY;

  private boolean moved;

  private boolean longPressed;

  private final Runnable longPress = new Runnable() {
    @Override
    public void run() {
      longPressed = true;
      listener.onLongPress();
    }
  };

  public TouchDragHandler(Context context, SimpleDocItemActionListener listener) {
    this.listener = listener;
    this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getRawX();
        downY = event.getRawY();
        moved = false;
        longPressed = false;
        listener.onDown();
        listener.pressGrid(event, MotionEvent.ACTION_DOWN);
        handler.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
        break;
      case MotionEvent.ACTION_MOVE:
        if (!moved && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) > touchSlop) {
          moved = true;
          handler.removeCallbacks(longPress);
          listener.pressGrid(event, MotionEvent.ACTION_CANCEL);
        }
        break;
      case MotionEvent.ACTION_UP:
        handler.removeCallbacks(longPress);
        listener.pressGrid(event, MotionEvent.ACTION_CANCEL);
        if (!moved && !longPressed) {
          listener.onTap();
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        handler.removeCallbacks(longPress);
        listener.pressGrid(event, MotionEvent.ACTION_CANCEL);
        break;
      default:
        break;
    }
    return true;
  }
}
