package com.dorlanex.handyNote.widget.handwriting;

import android.content.Context;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * The text box of a handwriting widget (a HandWritingModel).
 */
public class HandWritingView extends WordProccessContainerView {

  public HandWritingView(Context context) {
    super(context);
  }
}
