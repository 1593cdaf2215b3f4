/*
 * Base ImageView for freehand drawing: subclasses supply the painter that holds and draws strokes,
 * and a factory for new strokes. Touch events build the strokes: a down-type event starts one,
 * moves extend it and up ends it. Each change invalidates the view, so onDraw repaints through the
 * painter at scale 1.0.
 */
package com.dorlanex.handyNote.widget.handwriting.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import unnamed.Stroke;
import unnamed.StrokePainter;

public abstract class AbstractCanvasView extends ImageView {

	/**
	 * The stroke under the finger; null between gestures and after clearCanvas.
	 */
	private Stroke currentStroke;
	protected abstract StrokePainter getPainter();
	protected abstract Stroke createStroke();

	public AbstractCanvasView(Context context) {
		super(context);
	}
	
	public AbstractCanvasView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public AbstractCanvasView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void clearCanvas() {
		currentStroke = null;
		getPainter().clear();
		invalidate();
	}
	
	/**
	 * 重置画布
	 */
	public final void resetCanvas() {
		clearCanvas();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		getPainter().draw(canvas, 1.0F);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The painter receives the touch X on every event, before the action is handled.
		getPainter().setTouchX(event.getX());
		
		switch(event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// A move with no open stroke, such as one after clearCanvas mid-gesture, starts a
				// new stroke at the current point.
				if(currentStroke == null) {
					currentStroke = createStroke();
					getPainter().addStroke(currentStroke);
					currentStroke.moveTo(event.getX(), event.getY());
				}
				currentStroke.lineTo(event.getX(), event.getY());
				invalidate();
			break;
			
			case MotionEvent.ACTION_UP:
				if(currentStroke != null) {
					currentStroke.lineTo(event.getX(), event.getY());
					invalidate();
					currentStroke = null;
				}
			break;
			
			// Every other action, including ACTION_DOWN, starts a new stroke, replacing any stroke
			// still open.
			default:
				currentStroke = createStroke();
				getPainter().addStroke(currentStroke);
				currentStroke.moveTo(event.getX(), event.getY());
				invalidate();
			break;
		}

		// Always consumes the event, so the following moves and the up keep arriving here.
		return true;
	}
}
