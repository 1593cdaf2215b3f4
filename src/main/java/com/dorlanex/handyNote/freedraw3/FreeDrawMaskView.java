/*
 * A full-view overlay in the theme mask color. onDraw fills the canvas, repaints the previous
 * rectangle with the mask fill, then draws the current rectangle with a transparent fill and
 * remembers it as the previous one.
 */
package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ThemeColors;

/**
 * 手绘点阵扩展组件
 * 
 * */
public class FreeDrawMaskView extends View {	
	private int maskColor = ThemeColors.getMaskColor(); 	
	
	private Paint fillPaint;
	private Paint clearPaint;
	private Path maskPath;
	
	private Rect previousRect;
	private Rect currentRect;
	
	public FreeDrawMaskView(Context context) {
		super(context);
		initPaints();
	}

	public FreeDrawMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	public FreeDrawMaskView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}
	
	private void initPaints(){
		this.fillPaint = new Paint();
		fillPaint.setColor(maskColor);
		fillPaint.setStyle(Paint.Style.FILL);
		
		this.maskPath = new Path();
		
		
		this.clearPaint = new Paint();
		clearPaint.setColor(Color.TRANSPARENT);
		clearPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawColor(maskColor);

		if(previousRect!=null )
			canvas.drawRect(previousRect, fillPaint);
		
		// The current rectangle is kept, so the next draw repaints its area with the mask fill.
		if(currentRect != null){
			canvas.drawRect(currentRect, clearPaint);
			previousRect = currentRect;
		}
	}
}
