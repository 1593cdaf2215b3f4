package com.dorlanex.handyNote.page;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.R;

/**
 * Shows the pictures of a document's pages one after the other, from the page it was started
 * at. After the last page it closes.
 */
public class SlideshowActivity extends Activity {

  /** Time each page is shown, in ms. */
  static final long PAGE_TIME = 3000L;

  private final Handler handler = new Handler(Looper.getMainLooper());

  private final Runnable next = new Runnable() {
    @Override
    public void run() {
      show(index + 1);
    }
  };

  private ArrayList<String> paths;

  private ImageView imageView;

  private int index;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    paths = getIntent().getStringArrayListExtra("paths");
    if (paths == null) {
      paths = new ArrayList<String>();
    }
    imageView = new ImageView(this);
    imageView.setBackgroundResource(R.color.slideshow_bg);
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    setContentView(imageView);
    show(getIntent().getIntExtra("pageNo", 0));
  }

  /**
   * Shows page i (its picture, or nothing when it has none yet), or closes after the last.
   */
  private void show(int i) {
    if (i < 0 || i >= paths.size()) {
      finish();
      return;
    }
    index = i;
    imageView.setImageDrawable(Drawable.createFromPath(paths.get(i)));
    handler.postDelayed(next, PAGE_TIME);
  }

  @Override
  protected void onDestroy() {
    handler.removeCallbacks(next);
    super.onDestroy();
  }
}
