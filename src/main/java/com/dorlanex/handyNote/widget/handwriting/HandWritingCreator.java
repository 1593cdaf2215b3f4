/*
 * Builds a HandWritingView for a handwriting control: it returns null when page or control is
 * null, otherwise binds the view to the page container and hands page, control and view to
 * ViewUtils2.attachView.
 */
package com.dorlanex.handyNote.widget.handwriting;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.util.AbstractContainerCreator;

import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ViewUtils2;

public class HandWritingCreator extends AbstractContainerCreator {

	@Override
	public DraggableView create(DocContainer pageView, BSControl control) {
		DraggableView v = null;
		if(pageView == null || control == null) {
			return v;
		}
		Context ctx = pageView.getContext();
		v = new HandWritingView(ctx);
		v.setContainer(pageView);
		ViewUtils2.attachView(pageView, control, v);

		return v;
	}

}
