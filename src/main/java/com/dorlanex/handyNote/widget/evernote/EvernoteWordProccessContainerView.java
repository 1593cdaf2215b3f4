package com.dorlanex.handyNote.widget.evernote;

import android.content.Context;

import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;

/**
 * The text box of an Evernote widget (an EvernoteWordProccessContainer).
 */
public class EvernoteWordProccessContainerView extends WordProccessContainerView {

  public EvernoteWordProccessContainerView(Context context) {
    super(context);
  }
}
