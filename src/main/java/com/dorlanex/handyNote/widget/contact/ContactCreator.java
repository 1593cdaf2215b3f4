/*
 * Builds a ContactView for a contact control on a page: it binds the view to the page container,
 * sets the control's parent to the page's model, then hands page, control and view to
 * ViewUtils2.attachView.
 */
package com.dorlanex.handyNote.widget.contact;

import android.content.Context;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.widget.util.IViewCreator;

import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.ViewUtils2;

public class ContactCreator implements IViewCreator {

	@Override
	public DraggableView create(DocContainer pageView, BSControl control) {
		ContactView v = null;
		// A null page or control returns null before any view is built or any parent is set.
		if(pageView == null || control == null) {
			return v;
		}
		Context ctx = pageView.getContext();
		v = new ContactView(ctx);
		v.setContainer(pageView);
		control.setParent((Container) pageView.getModel());
		ViewUtils2.attachView(pageView, control, v);

		return v;
	}

}
