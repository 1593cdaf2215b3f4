/*
 * Inserts an SVG object named in PendingInsert.pendingSvgName, sized and placed by a drag across a
 * document container. The start point is kept in container coordinates on pointerDown, and touches
 * on a child view are shifted by its left and top on both down and up. pointerUp returns false at
 * once when no SVG name is pending; otherwise it creates the object with each side at least 50,
 * clears the pending name and resets the selection to id 0.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteSvgObject;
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

public class CreateSvgHandler implements TouchHandler {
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
		String svgName = PendingInsert.pendingSvgName;
		Log.i("CreateImageHandler", "v="+v);
		// This is checked before any coordinate work, so a release with nothing pending leaves the
		// container untouched and returns false.
		if (StringUtils.isEmpty(svgName)) {
			return false;
		}
		
		float x = event.getX();
		float y = event.getY();
		DocContainer dc;
		if (v instanceof DocContainer) {
			dc = (DocContainer)v;
		}else{
			dc = ((DraggableView)v).getContainer();
			x+=((DraggableView)v).getLeft();
			y+=((DraggableView)v).getTop();
		}
		NotePage pageInfo = AppContext.getNotePage();
		// The rectangle is not normalized: a drag up or left yields a negative side, which the 50
		// minimum replaces, while left and top stay at the start point.
		Rect rect = new Rect((int)initX, (int)initY, (int)x, (int)y);
		int width = rect.width()<50 ? 50 : rect.width();
		int height = rect.height()<50 ? 50 : rect.height();
		createImage(dc, svgName, width, height, rect.left, rect.top);
		
		PendingInsert.pendingSvgName = null;
		pageInfo.getSelectionController().setSelectedId(0);
		mX = 0;
		mY = 0;
		
		return true;
	}

	public static void createImage(DocContainer container, String svgName, int width, int height, int x, int y) {
		HandyNoteSvgObject iao = new HandyNoteSvgObject();
		iao.setProperty("svgName", svgName);
		iao.setProperty("width", width);
		iao.setProperty("height", height);
		Container parent = (Container) container.getModel();
		iao.setParent(parent);
		// SVG objects go on layer 11, while the image, video and web objects created by these
		// tools use layer 0.
		int layer = 11;
		iao.setProperty("layer", layer);
	
		// Word-process containers place the object at (10,10) in the view's current layout; when
		// no word-process view is present, the object is not inserted.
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
	}
	@Override
	public boolean isMove() {
		return bMove;
	}
	
	@Override
	public void clear() {
		
	}
}
