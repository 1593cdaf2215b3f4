package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.view.View;

/**
 * The page's auxiliary scroll view; the free-draw locater captures from it when the page itself
 * gives no drawing cache.
 */
public class VScrollView extends View {

  public VScrollView(Context context) {
    super(context);
  }
}
