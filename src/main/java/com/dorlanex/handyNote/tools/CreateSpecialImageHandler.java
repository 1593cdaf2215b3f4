/*
 * Inserts a pending image object where the user drags on a document container. pointerDown stores
 * the start point, converting a child view's local touch into its container's coordinates by
 * adding the view's left and top. pointerUp reads the image URI, target URI and object type left
 * in PendingInsert. It does nothing and returns false when no image URI is pending; otherwise it
 * builds the object with each side at least 50, clears all three pending values and resets the
 * selection to id 0.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteSpecialImageObject;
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

public class CreateSpecialImageHandler implements TouchHandler {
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
		String imageUri = PendingInsert.pendingImageUri;
		String go = PendingInsert.pendingUri;
		String objtype = PendingInsert.pendingObjType;
		if (StringUtils.isEmpty(imageUri)) {
			return false;
		}
		NotePage pageInfo = AppContext.getNotePage();
		// The rectangle is not reordered, so a drag up or left gives a negative side that the
		// minimum replaces: a start x of 100 and an end x of 60 give a width of -40, stored as 50,
		// while left stays 100.
		Rect rect = new Rect((int)initX, (int)initY, (int)x, (int)y);
		int width = rect.width()<50 ? 50 : rect.width();
		int height = rect.height()<50 ? 50 : rect.height();
		createImage(dc, go, objtype, imageUri, width, height, rect.left, rect.top);
		// Pending values are cleared only after an insert; the early false return above leaves
		// them in place for the next gesture.
		PendingInsert.pendingImageUri = null;
		PendingInsert.pendingUri = null;		
		PendingInsert.pendingObjType = null;
		pageInfo.getSelectionController().setSelectedId(0);
		mX = 0;
		mY = 0;
		
		return true;
	}

	/**
	 * Returns the new object's id. Transparency 255, rotation 0 and layer 0 are fixed defaults,
	 * and word-process containers place the object at (10,10) in the current layout rather than at
	 * x,y.
	 */
	public static String createImage(DocContainer container, String goUri, String objType, String imageUri, int width, int height, int x, int y) {
		HandyNoteSpecialImageObject iao = new HandyNoteSpecialImageObject();
		iao.setProperty("imageUri", imageUri);
		iao.setProperty("objtype", objType);
		iao.setProperty("gouri", goUri);
		iao.setProperty("Transparency", 255);
		iao.setProperty("rotation", 0);
		iao.setProperty("width", width);
		iao.setProperty("height", height);
		Container parent = (Container) container.getModel();
		iao.setParent(parent);
		iao.setProperty("layer", 0);
		if (container instanceof WordProccessContainerView) { 
			final WordProccessContainerView wpcv = (WordProccessContainerView) container;
			final WordProccessView wpv = wpcv.getWordProccessView();
			if(wpv != null){
				iao.setProperty("left", 10);
				iao.setProperty("top", 10);
				int layoutIndex = wpv.getLayoutIndex();
				WordProcessInserter pi = new WordProcessInserter(container, iao, layoutIndex);
				pi.insert();
			}
		} else {
			iao.setProperty("left", x);
			iao.setProperty("top", y);
			ObjectInserter oi = new ObjectInserter(container, iao);
			oi.insert();
		}
		
		return iao.id;
	}
	@Override
	public boolean isMove() {
		return bMove;
	}
	
	@Override
	public void clear() {
		
	}
}
