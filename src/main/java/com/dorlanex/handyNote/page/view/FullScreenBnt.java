package com.dorlanex.handyNote.page.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import unnamed.R;
import unnamed.TopMenuManager;

/**
 * The button shown while editing with the bars hidden; a tap leaves edit mode and shows the bars
 * again.
 */
public class FullScreenBnt extends TextView {

  private static FullScreenBnt instance;

  public FullScreenBnt(Context context) {
    super(context);
    instance = this;
    setText(R.string.full_screen_bnt);
    setPadding(16, 8, 16, 8);
    setBackgroundResource(R.drawable.bnt_bg_selector);
    setVisibility(View.GONE);
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        TopMenuManager.exitEditMode();
        if (!TopMenuManager.topPanelVisible) {
          TopMenuManager.togglePanels();
        }
      }
    });
  }

  /**
   * View.VISIBLE or View.GONE for the button of the page screen shown.
   */
  public static void setButtonVisibility(int visibility) {
    if (instance != null) {
      instance.setVisibility(visibility);
    }
  }
}
