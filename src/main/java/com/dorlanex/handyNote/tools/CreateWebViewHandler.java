/*
 * Inserts a web page object for a URL, either from a drag on a document container or centred on
 * screen. A drag records its start on pointerDown in container coordinates. pointerUp takes
 * PendingInsert.pendingUri and returns false when it is empty; otherwise it builds an object at
 * least 320 by 220, clears the pending URL and selects the session's current id.
 * createWebView(String, Context) skips the drag and centres a 320 by 220 box on the current note
 * page's visible area.
 */
package com.dorlanex.handyNote.tools;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.webview.HandyNoteWebModel;
import com.dorlanex.handyNote.widget.WidgetSelectedTipView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import unnamed.AppContext;
import unnamed.DocContainer;
import unnamed.DraggableView;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.PendingInsert;
import unnamed.StringUtils;
import unnamed.TouchHandler;
import unnamed.WordProcessInserter;

public class CreateWebViewHandler implements TouchHandler {
	boolean bMove = true;
	protected float mX, mY;
	protected float initX, initY;
	protected float initRawX, initRawY;

	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		if (v instanceof WidgetSelectedTipView) {
			return false;
		}
		NotePage pageInfo = AppContext.getNotePage();
		pageInfo.getToolController().reset();
		float x = event.getX();
		float y = event.getY();
		// translate touches on a child view into container coordinates
		if(!(v instanceof DocContainer)){
			((DraggableView)v).getContainer();
			x+=((DraggableView)v).getLeft();
			y+=((DraggableView)v).getTop();
		}
		initX = x;
		initY = y;
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		return true;
	}
	
	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		DocContainer dc=null;
		if (v instanceof DocContainer) {
			dc = (DocContainer)v;
		}else{
			dc = ((DraggableView)v).getContainer();
			x+=((DraggableView)v).getLeft();
			y+=((DraggableView)v).getTop();
		}
		// PendingInsert.pendingUri is shared with the special image tool, which passes it on as
		// the target URI.
		String web_url =PendingInsert.pendingUri;
		if (StringUtils.isEmpty(web_url)) {
			return false;
		}
		NotePage pageInfo = AppContext.getNotePage();
		Rect rect = new Rect((int)initX, (int)initY, (int)x, (int)y);
		// The rectangle keeps the start point as its corner; a drag up or left gives a negative
		// side, which the 320 or 220 floor replaces.
		int width = rect.width()<320 ? 320 : rect.width();
		int height = rect.height()<220 ? 220 : rect.height();
		createWebView(dc, web_url, width, height, rect.left, rect.top);
		PendingInsert.pendingUri = null;
		pageInfo.getSelectionController().setSelectedId(AppContext.getSessionState().getCurrentId());
		mX = 0;
		mY = 0;
		
		return true;
	}

	public static String createWebView(String url, Context context) {
		if (!StringUtils.isEmpty(url)) {
			NotePage pageInfo = AppContext.getNotePage();
			if (pageInfo != null) {
				int[] size = AppContext.getScreenSize(context);
				// Centres the default 320 by 220 box: on a 1080-wide screen x is (1080-320)/2 =
				// 380, then the page offsets move it into content coordinates and any negative
				// value is clamped to 0.
				int x = (size[0]-320)/2;
				x = x < 0 ? 0 : x;
				int y = (size[1]-220)/2;
				y = y < 0 ? 0 : y;
				int scrollY = pageInfo.getOffsetY();
				int scrollX = pageInfo.getOffsetX();
				x+=scrollX;
				y+=scrollY;
				
				x = x<0 ? 0 : x;
				y = y<0 ? 0 : y;
				
				createWebView(pageInfo, url, 320, 220, x, y);
				
			}
		}
		return null;
	}
	
	public static HandyNoteWebModel createWebView(DocContainer dc, String url, int width, int height, int x, int y) {
		HandyNoteWebModel model = new HandyNoteWebModel();
		model.setProperty("web_url", url);
		model.setProperty("width", width);
		model.setProperty("height", height);
		Container parent = (Container) dc.getModel();
		model.setParent(parent);
		model.setProperty("layer", 0);
			
		// Word-process containers get the model at (10,10) in the view's current layout; with no
		// word-process view nothing is inserted, though the model is still returned.
		if (dc instanceof WordProccessContainerView) { 
			final WordProccessContainerView wpcv = (WordProccessContainerView) dc;
			final WordProccessView wpv = wpcv.getWordProccessView();
			if (wpv != null) {
				model.setProperty("left", 10);
				model.setProperty("top", 10);
				int layoutIndex = wpv.getLayoutIndex();
				WordProcessInserter pi = new WordProcessInserter(dc, model, layoutIndex);
				pi.insert();
			}
		} else {
			model.setProperty("left", x);
			model.setProperty("top", y);
			
			ObjectInserter oi = new ObjectInserter(dc, model);
			oi.insert();
		}

		return model;
	}
	@Override
	public boolean isMove() {
		return bMove;
	}
	
	@Override
	public void clear() {
		
	}
}
