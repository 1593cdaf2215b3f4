/*
 * Creates a shape object from a drag on the note page, sized by the rectangle between the
 * touch-down and touch-up points. pointerDown records the start in screen coordinates less the
 * status bar height, and pointerUp must follow it because it reuses that start and the cached
 * status bar height. On release the corners are ordered, each side is raised to at least 120,
 * geometry for HandyNoteShapeObject.currShapeId is built and stored through ShapeHelper, and an
 * IdentifiableShapeMode is inserted at the scrolled page position. createShape is a separate
 * static builder for a RegularShapeModel that carries its own points and segments.
 */
package com.dorlanex.handyNote.tools;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.dorlanex.handyNote.object.model.Container;
import com.dorlanex.handyNote.object.model.HandyNoteShapeObject;
import com.dorlanex.handyNote.object.model.RegularShapeModel;
import com.dorlanex.handyNote.widget.identifiableShape.IdentifiableShapeMode;
import com.dorlanex.handyNote.wordproccess.view.WordProccessContainerView;
import com.dorlanex.handyNote.wordproccess.view.WordProccessView;

import unnamed.AppContext;
import unnamed.DocContainer;
import unnamed.ObjectInserter;
import unnamed.NotePage;
import unnamed.PropertyHelper;
import unnamed.ShapeHelper;
import unnamed.ShapeResult;
import unnamed.TouchHandler;
import unnamed.WordProcessInserter;

public class CreateShapeHandler implements TouchHandler {
	boolean bMove = true;
	protected float mX, mY;
	protected float initRawX, initRawY;
	/**
	 * Cached on pointerDown and subtracted from every later raw Y, so the move and up events share
	 * the same vertical origin as the down event.
	 */
	int statusBarHeight;
	@Override
	public boolean pointerDown(View v, MotionEvent event) {
		if (!(v instanceof NotePage)) {
			return false;
		}
		
		statusBarHeight = AppContext.getStatusBarHeight();
		NotePage pageInfo = AppContext.getNotePage();
		pageInfo.getToolController().reset();
		float x = event.getRawX();
		float y = event.getRawY()-statusBarHeight;
		mX = x;
		mY = y;
		initRawX = x;
		initRawY = y;
		return true;
	}

	@Override
	public boolean pointerMove(View v, MotionEvent event) {
		if (!(v instanceof NotePage)) {
			return false;
		}
		
		float x = event.getRawX();
		float y = event.getRawY()-statusBarHeight;
		float dx = x - mX;
		float dy = y - mY;
		
		return true;
	}

	@Override
	public boolean pointerUp(View v, MotionEvent event) {
		if (!(v instanceof NotePage)) {
			return false;
		}
		
		float x = event.getRawX();
		float y = event.getRawY()-statusBarHeight;
		NotePage pageView = (NotePage) v;
		int scrollY = pageView.getOffsetY();
		int scrollX = pageView.getOffsetX();
		// keep the top-left corner in initRawX/initRawY and the bottom-right in x/y
		if (x < initRawX) {
			float maxX = initRawX;
			initRawX = x;
			x = maxX;
		}
		if (y < initRawY) {
			float maxY = initRawY;
			initRawY = y;
			y = maxY;
		}
		
		Rect rect = new Rect((int)initRawX, (int)initRawY, (int)x, (int)y);
		// Sides shorter than 120 are raised to 120 and the rectangle is rebuilt from the top-left
		// corner, so a tap still gives a usable shape; a drag from (300,400) to (200,450) becomes
		// 200..300 by 400..450 after the swap, then 120 by 120 starting at (200,400).
		int width = rect.width()<120 ? 120 : rect.width();
		int height = rect.height()<120 ? 120 : rect.height();
		rect.set((int)initRawX, (int)initRawY, (int)initRawX+width, (int)initRawY+height);
		
		if(pageView != null) {
			int currentShapeId = HandyNoteShapeObject.currShapeId;
			RectF shapeRectF = new RectF(rect);
			// Geometry is built in the shape's own space, with the box moved to the origin, for
			// example (0,0,120,120).
			shapeRectF.offset(-shapeRectF.left, -shapeRectF.top);
			ShapeResult shapeResult= ShapeHelper.buildShape(currentShapeId, shapeRectF);
			if (shapeResult != null) {
				ShapeHelper.storePoints(ShapeHelper.parsePoints(shapeResult.points));
				ShapeHelper.storeSegs(shapeResult.segs);
			}
			// Adding the page offsets turns the screen position into page content coordinates, so
			// the object lands under the finger when the page is scrolled.
			createIdentifiableShape(pageView, currentShapeId, width, height, rect.left+scrollX, rect.top+scrollY);
		}
		pageView.getSelectionController().setSelectedId(AppContext.getSessionState().getCurrentId());
		mX = 0;
		mY = 0;
		return true;
	}
	
	public static RegularShapeModel createShape(DocContainer container, int shapeId, String points, String segs, int width, int height, int x, int y) {
		RegularShapeModel model = new RegularShapeModel();
		Container parent = (Container) container.getModel();
		model.setParent(parent);
		model.setProperty("shapeId", shapeId);
		model.setProperty("left", x);
		model.setProperty("top", y);
		model.setProperty("width", width);
		model.setProperty("height", height);
		// The centre is half of each side in integer division, so a width of 121 gives 60.
		model.setProperty("centerX", width/2);
		model.setProperty("centerY", height/2);
		model.setProperty("points", points);
		model.setProperty("segs", segs);
		model.setProperty("paint_style", PropertyHelper.paintStyleValue(Paint.Style.FILL));
		// In a word-process container the model is placed at (10,10) in the view's current layout
		// instead of at x,y; if that container has no word-process view nothing is inserted, yet
		// the model is still returned.
		if (container instanceof WordProccessContainerView) { 
			final WordProccessContainerView wpcv = (WordProccessContainerView) container;
			final WordProccessView wpv = wpcv.getWordProccessView();
			if(wpv != null){
				model.setProperty("left", 10);
				model.setProperty("top", 10);
				int layoutIndex = wpv.getLayoutIndex();
				WordProcessInserter pi = new WordProcessInserter(container, model, layoutIndex);
				pi.insert();
			}
		} else {
			ObjectInserter oi = new ObjectInserter(container, model);
			oi.insert();
		}		
		return model;
	}
	
	/**
	 * Unlike createShape, this stores no points, segments or centre, and it always inserts through
	 * ObjectInserter whatever the container type.
	 */
	public static IdentifiableShapeMode createIdentifiableShape(DocContainer container, int shapeId, int width, int height, int x, int y) {
		IdentifiableShapeMode model = new IdentifiableShapeMode();
		Container parent = (Container) container.getModel();
		model.setParent(parent);
		model.setProperty("shapeId", shapeId);
		model.setProperty("left", x);
		model.setProperty("top", y);
		model.setProperty("width", width);
		model.setProperty("height", height);
		model.setProperty("paint_style", PropertyHelper.paintStyleValue(Paint.Style.FILL));
		ObjectInserter oi = new ObjectInserter(container, model);
		oi.insert();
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
