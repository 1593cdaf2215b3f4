package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * The tip shown over a selected object; touches on it are left to the object.
 */
public class WidgetSelectedTipView extends TextView {

  public WidgetSelectedTipView(Context context) {
    super(context);
  }
}
