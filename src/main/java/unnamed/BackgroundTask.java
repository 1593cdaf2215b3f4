package unnamed;

import android.content.Context;
import android.os.Handler;

/**
 * Work that runs computeFill on its own thread and hands the result to onFillDone on the main
 * thread.
 */
public abstract class BackgroundTask {

  private final Handler handler;

  public BackgroundTask(Context context) {
    handler = new Handler(context.getMainLooper());
  }

  public abstract Boolean computeFill();

  protected void onFillDone(Boolean result) {
  }

  public void start() {
    new Thread(() -> {
      final Boolean result = computeFill();
      handler.post(() -> onFillDone(result));
    }).start();
  }
}
