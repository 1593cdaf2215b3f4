package com.dorlanex.handyNote.widget.evernote;

import com.dorlanex.handyNote.wordproccess.model.WordProccessContainer;

/**
 * The model of an Evernote widget: a text box of its own kind, so that the registry builds it
 * with EvernoteWordProccessContainerCreator.
 */
public class EvernoteWordProccessContainer extends WordProccessContainer {

  private static final long serialVersionUID = 1L;
}
