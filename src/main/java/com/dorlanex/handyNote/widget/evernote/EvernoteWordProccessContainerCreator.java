/*
 * Builds an EvernoteWordProccessContainerView for a control: a null page or control returns null,
 * otherwise the view is bound to the page container and passed with the control to
 * ViewUtils2.attachView.
 */
package com.dorlanex.handyNote.widget.evernote;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.util.AbstractContainerCreator;

import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ViewUtils2;

public class EvernoteWordProccessContainerCreator extends AbstractContainerCreator {

	@Override
	public DraggableView create(DocContainer pageView, BSControl control) {
		DraggableView v = null;
		if(pageView == null || control == null) {
			return v;
		}
		Context ctx = pageView.getContext();
		v = new EvernoteWordProccessContainerView(ctx);
		v.setContainer(pageView);
		ViewUtils2.attachView(pageView, control, v);

		return v;
	}

}
