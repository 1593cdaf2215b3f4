/*
 * Draws a tiled shelf background behind a GridView's items and gives them a spotlight selector.
 * dispatchDraw paints tile columns, then left and right edge strips, then two empty-state images
 * when there are no children, and only then lets the grid draw its children on top. Rows start at
 * the first child's top, so the background scrolls with the items. The pressed selector crossfades
 * between two spotlights, driven from setPressed, and setCancelIntercept lets callers stop the
 * grid from taking gestures from its children.
 */
package com.dorlanex.handyNote.photo.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.GridView;

import unnamed.R;
import unnamed.CrossfadeDrawable;
import unnamed.GridCallbacks;
import unnamed.LayerContainerDrawable;
import unnamed.SpotlightDrawable;

public class DocGridView extends GridView implements AdapterView.OnItemClickListener, GridCallbacks {

	private GridCallbacks.Listener listener;
	private int tileWidth;
	private int tileHeight;
	private int leftEdgeWidth;
	private int leftEdgeHeight;
	private int rightEdgeWidth;
	private int rightEdgeHeight;
	private Bitmap tileBitmap;
	private Bitmap leftEdgeBitmap;
	private Bitmap rightEdgeBitmap;
	private Bitmap emptyLeftBitmap;
	private Bitmap emptyRightBitmap;
	private int emptyRightWidth;
	/**
	 * When true, onInterceptTouchEvent never claims the gesture.
	 */
	boolean cancelIntercept;

	public DocGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadAttributes(context, attrs, defStyle);
		initSelector(context);
	}

	private void initSelector(Context context) {
		StateListDrawable sd = new StateListDrawable();
		Drawable d2 = new SpotlightDrawable(context, this);
		((SpotlightDrawable)d2).enableFullScreen();
		
		Drawable d3 = new SpotlightDrawable(context, this, R.drawable.spotlight_blue);
		((SpotlightDrawable)d3).enableFullScreen();
		
		// Pressed items fade from the default spotlight toward the blue one; setPressed starts and
		// resets that fade.
		Drawable pressedDrawable = new CrossfadeDrawable(d2, d3);
		
		sd.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
		Drawable d1 = new SpotlightDrawable(context, this);
		// The empty state set matches every state, so it must come after the pressed entry or it
		// would always win.
		sd.addState(new int[] {}, d1);
		
		((SpotlightDrawable) d1).setOverlay(sd);
		((LayerContainerDrawable) pressedDrawable).setOverlay(sd);
		
		setSelector(sd);
		setDrawSelectorOnTop(false);
	}

	public DocGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadAttributes(context, attrs, 0);
		initSelector(context);
	}

	public DocGridView(Context context) {
		super(context);
		// Skips loadAttributes, so the tile, edge and empty bitmaps stay null and nothing of them
		// is drawn.
		initSelector(context);
	}

	private void loadAttributes(Context context, AttributeSet attrs, int defStyle) {
		// Sizes come from the decoded bitmaps themselves; a tile or edge that fails to decode
		// leaves its size 0 and its bitmap null.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShelvesView, defStyle, 0);
		// get width from tilebitmap width;
		int tile_drawable = a.getResourceId(R.styleable.ShelvesView_tile, 0);
		int left_edge_drawable = a.getResourceId(R.styleable.ShelvesView_tileLeftEdge, 0);
		int right_edge_drawable = a.getResourceId(R.styleable.ShelvesView_tileRightEdge, 0);
		Resources resource = getResources();
		Bitmap tile = BitmapFactory.decodeResource(resource, tile_drawable);
		if (tile != null) {
			tileWidth = tile.getWidth();
			tileHeight = tile.getHeight();
			tileBitmap = tile;
		}
		Bitmap left_edge = BitmapFactory.decodeResource(resource, left_edge_drawable);
		if (left_edge != null) {
			leftEdgeWidth = left_edge.getWidth();
			leftEdgeHeight = left_edge.getHeight();
			leftEdgeBitmap = left_edge;
		}
		Bitmap right_edge = BitmapFactory.decodeResource(resource, right_edge_drawable);
		if (right_edge != null) {
			rightEdgeWidth = right_edge.getWidth();
			rightEdgeHeight = right_edge.getHeight();
			rightEdgeBitmap = right_edge;
		}
		emptyLeftBitmap = BitmapFactory.decodeResource(resource, R.drawable.web_left);
		Bitmap right = BitmapFactory.decodeResource(resource, R.drawable.web_right);
		emptyRightWidth = right.getWidth();
		emptyRightBitmap = right;
		a.recycle();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int size = this.getChildCount();
		int top = 0;
		if (size > 0) {
			// A scrolled grid has a negative first-child top, which shifts every background row by
			// the same amount.
			top = this.getChildAt(0).getTop();
		}
		int width = tileWidth;
		int height = tileHeight;
		int left = 0;
		int right = getWidth();
		int bottom = this.getHeight();
		Bitmap bitmap = tileBitmap;
		// Columns start after the left edge strip. With tileWidth 100, leftEdgeWidth 20 and width
		// 320, tiles go at x 20, 120 and 220; with first-child top -30, tileHeight 150 and height
		// 400, rows fall at y -30, 120 and 270. The bitmap check also keeps a zero tileWidth from
		// looping forever.
		for (int i = left + leftEdgeWidth; bitmap != null && i < right; i += width) {
			for (int j = top; j < bottom; j += height) {
				canvas.drawBitmap(bitmap, i, j, null);
			}
		}
		int edge_left = 0;
		int edge_right = right - rightEdgeWidth;
		Bitmap left_bitmap = leftEdgeBitmap;
		Bitmap right_bitmap = rightEdgeBitmap;
		// Edge strips are drawn only when both edge bitmaps and the tile exist.
		if (left_bitmap != null && right_bitmap != null && height > 0) {
			for (int j = top; j < bottom; j += height) {
				canvas.drawBitmap(left_bitmap, edge_left, j, null);
				canvas.drawBitmap(right_bitmap, edge_right, j, null);
			}
		}
		if (size == 0 && emptyLeftBitmap != null) {
			// With no children top is 0, so the left image sits at y 1 and the right-aligned one a
			// tile row lower, at tileHeight + 1.
			canvas.drawBitmap(emptyLeftBitmap, 0, top + 1, null);
			canvas.drawBitmap(emptyRightBitmap, right - emptyRightWidth, top + height + 1, null);
		}
		super.dispatchDraw(canvas);
	}
	

	@Override
	public void setCancelIntercept(boolean isCancel) {
		this.cancelIntercept = isCancel;

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The superclass is still called so GridView keeps tracking the gesture, even when its
		// answer is then replaced by false.
		final boolean wasintercept = super.onInterceptTouchEvent(ev);
		if (this.cancelIntercept) {
			return wasintercept & false;
		}
		return wasintercept;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (listener != null) {
			GridCallbacks.Listener current = listener;
		}
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		// The current drawable follows the view state, so it is the crossfade only while the
		// pressed entry is active.
		Drawable maybeCrossfade = getSelector().getCurrent();
		if (maybeCrossfade instanceof CrossfadeDrawable) {
			if (pressed) {
				CrossfadeDrawable c = (CrossfadeDrawable) maybeCrossfade;
				// The fade runs over the long-press timeout, so it completes as a long press would
				// be recognised.
				c.startFade(ViewConfiguration.getLongPressTimeout());
			} else {
				((CrossfadeDrawable) maybeCrossfade).resetFade();
			}
		}
	}
}
