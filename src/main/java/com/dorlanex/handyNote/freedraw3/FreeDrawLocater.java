/*
 * Draws a draggable, resizable frame over the note page and turns the area inside it into a
 * snapshot for the magnifier's background. attachMagnifier must run first. It binds the magnifier
 * and the size preference; computeSize then derives the frame size from the stored inner width and
 * the magnifier's aspect ratio. Position lives in the RelativeLayout margins. The touch handler,
 * the step and scroll methods and setLT rewrite those margins, mostly clamped to the page. Each
 * path then reaches scheduleUpdate, which after 100 ms captures the page under the frame and
 * passes it, with its scale factors, to the magnifier.
 */
package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorlanex.handyNote.widget.VScrollView;

import unnamed.AppContext;
import unnamed.AppPreferences;
import unnamed.BitmapUtil;
import unnamed.IntPref;
import unnamed.NotePage;
import unnamed.R;

/**
 * 手绘笔画大图视图定位图标
 */
public class FreeDrawLocater extends View {
	/**
	 * Pen icon drawn at the bottom-right corner; onDraw reloads it if it is null or has been
	 * recycled.
	 */
	Bitmap penBitmap;
	Paint borderPaint = new Paint();
	
	/** 使用放大镜引用来 */
	private MagnifierFreeDrawView magnifier;

	/**
	 * Persisted inner width of the frame, without padding. A value of zero or less makes
	 * computeSize derive and save a new one. Only attachMagnifier sets it, so it is null before
	 * that call.
	 */
	private IntPref sizeStore;
	private IntPref posStore;
	private IntPref paddingStore;
	private IntPref extraStore;
	
	private MaskFilter embossFilter;
	
	public FreeDrawLocater(Context context) {
		super(context);
		initView();;
	}

	public FreeDrawLocater(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FreeDrawLocater(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setColor(Color.GRAY);
		borderPaint.setStrokeWidth(1.0f);
		
		embossFilter = new EmbossMaskFilter(new float[] { 1, 1, 1 }, 0.4f, 6, 0.5f);  
		borderPaint.setMaskFilter(embossFilter);
		
		penBitmap = BitmapUtil.loadBitmap(getContext(), R.drawable.pen_resize);
	}
	
	/**
	 * Makes the frame visible, binds the preferences and the magnifier, and resizes the layout
	 * params when the laid-out size differs from computeSize. The params change only if the parent
	 * has already assigned them.
	 */
	public final void attachMagnifier(MagnifierFreeDrawView view) {
		this.setVisibility(View.VISIBLE);
		sizeStore = AppPreferences.getInstance().locaterSize;
		posStore = AppPreferences.getInstance().locaterPos;
		paddingStore = AppPreferences.getInstance().locaterPadding;
		extraStore = AppPreferences.getInstance().locaterExtra;

		this.magnifier = view;
		
		int[] actualSize = computeSize();
		if(actualSize[0] != getWidth() || actualSize[1]!=getHeight()){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
			if(lp != null){
				lp.width = actualSize[0];
				lp.height = actualSize[1];
				
				requestLayout();
			}
		}
		
		scheduleUpdate();
	}

	public final void hide() {
		this.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Width and height minus padding, taken from the current laid-out size, so both are zero or
	 * negative before the first layout.
	 */
	public final int[] getInnerSize(){
		int size[] = {getWidth(), getHeight()};
		size[0] -= getPaddingLeft()+getPaddingRight();
		size[1] -= getPaddingTop()+getPaddingBottom();
		return size;
	}
	
	/**
	 * Uses a Rect only to hold the four padding amounts; its fields are amounts, not coordinates,
	 * so width() and height() carry no meaning here.
	 */
	private Rect getPaddingRect(){
		return new Rect(getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}
	
	/**
	 * Returns the outer size including padding once a magnifier is attached, otherwise the current
	 * size. Example: content width 600 and scale 3 give an inner width of 200, which is saved to
	 * the preference; aspect 0.5 gives a height of 100; 10 px padding on every side makes 220 x
	 * 120.
	 */
	private int[] computeSize(){
		int size[] = {getWidth(), getHeight()};
		if(magnifier!=null){
			int []contentSize =  magnifier.getContentSize();
			if(sizeStore == null || sizeStore.get()<=0){
				size[0] = Math.round(contentSize[0] * (1f/MagnifierFreeDrawView.scale));
				if(sizeStore!=null)
					sizeStore.set(size[0]);
			}else{
				size[0] = sizeStore.get();
			}
			
			size[1] = Math.round(size[0] * magnifier.getAspectRatio());
			Rect padding = getPaddingRect();
			size[0]+=padding.left+padding.right;
			size[1]+=padding.top+padding.bottom;
		}
		
		return size;
	}

	/**
	 * Places the frame at the given margins after clamping them to the page. The far-edge checks
	 * run after the zero checks, so when the frame is larger than the page they win and the margin
	 * can go negative.
	 */
	public void setLT(int left,  int top) {
		final NotePage notePage = AppContext.getNotePage();
		if (notePage == null)
			return;

		int[] actualSize = computeSize();
		final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
		
		if (left < 0){
			left = 0;
		}
		if (left + actualSize[0] > notePage.getWidth()) {
			left = notePage.getWidth() - actualSize[0];					
		}
		if (top < 0){
			top = 0;
		}
		if (top + actualSize[1] > notePage.getHeight()) {
			top = notePage.getHeight() - actualSize[1];					
		}
		
		lp.width = actualSize[0];
		lp.height = actualSize[1];
		lp.leftMargin = left;
		lp.topMargin = top;
		this.setLayoutParams(lp);
		
		scheduleUpdate();
	}
	
	/**
	 * Same resize as attachMagnifier, but it compares against the measured size instead of the
	 * laid-out size and schedules no snapshot.
	 */
	public final void syncLayoutSize(){
		int[] actualSize = computeSize();
		if(actualSize[0] != getMeasuredWidth() || actualSize[1]!=getMeasuredHeight()){
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)getLayoutParams();
			if(lp != null){
				lp.width = actualSize[0];
				lp.height = actualSize[1];
				
				requestLayout();
			}
		}
	}

	/**
	 * 获取到区域
	 */
	Region touchRegion = null;
	/**
	 * Builds the resize handle in view coordinates: a 48 px square plus the right and bottom
	 * padding, at the bottom-right corner. Example: a 220 x 120 view with 10 px padding gives the
	 * rectangle 162,62 to 220,120.
	 */
	public void setRegion(int width,int height){
		int size = 48;
		touchRegion = new Region();
		int left = width - size - this.getPaddingRight();
		int top = height - size - this.getPaddingBottom();
		int right = width;
		int bottom = height; 
		touchRegion.op(left, top, right, bottom, Region.Op.UNION);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the handle in step with every new measured size.
		setRegion(getMeasuredWidth(), getMeasuredHeight());
	}
	
	/**
	 * Whether the current gesture began inside the resize handle; set once on ACTION_DOWN and kept
	 * until the next one.
	 */
	boolean touchInside = false;
	
	/** 最后一次的触击位置 */
	private float lastRawX;
	/**
	 * Screen coordinates are used because moving the frame shifts its own local coordinates during
	 * the drag.
	 */
	private float lastRawY;
	/**
	 * Consumes every event. A drag that starts on the handle resizes the frame and any other drag
	 * moves it; the snapshot is refreshed only on ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float rawX = event.getRawX();
		float rawY = event.getRawY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				if(touchRegion != null)
					touchInside = touchRegion.contains((int)event.getX(), (int)event.getY()) ;
				else
					touchInside = false;
				lastRawX = rawX;
				lastRawY = rawY;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if(magnifier!=null){
					float deltaX = rawX - lastRawX;
					float deltaY = rawY - lastRawY;
					
					// Moves under 4 px on both axes are skipped without updating the last
					// position, so small motions add up until one crosses the threshold.
					if (Math.abs(deltaX) < 4 && Math.abs(deltaY) < 4)
						break;
					
					final NotePage notePage = AppContext.getNotePage();
					if (notePage == null)
						return true;

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
					
					int w = lp.width;
					int h = lp.height;
					
					Rect paddingRect = getPaddingRect();
					
					int left = lp.leftMargin;
					int top = lp.topMargin;
					
					// The larger axis drives the resize. The other side follows from the
					// magnifier's aspect ratio, and the inner width is clamped to the magnifier's
					// min and max. Example: padding 10, width 220 and deltaX 30 give 250, an inner
					// width of 230, and with aspect 0.5 a height of 115 + 20 = 135.
					if (touchInside) {
						if (Math.abs(deltaX) > Math.abs(deltaY)) {
							w = w + (int)deltaX;
							
							if(w - paddingRect.left - paddingRect.right < magnifier.getMinLocaterWidth())
								w = magnifier.getMinLocaterWidth() + paddingRect.left+paddingRect.right;
							else if(w - paddingRect.left - paddingRect.right > magnifier.getMaxLocaterWidth())
								w = magnifier.getMaxLocaterWidth()+ paddingRect.left+paddingRect.right;
							
							h = Math.round((w - paddingRect.left - paddingRect.right) * magnifier.getAspectRatio()) + paddingRect.top + paddingRect.bottom;
						} else {
							h = h + (int)deltaY;
							// A vertical drag first turns the new inner height back into a width
							// so the width clamp applies, then recomputes the height from the
							// clamped width.
							w = Math.round((h - paddingRect.top - paddingRect.bottom) / magnifier.getAspectRatio()) + paddingRect.left + paddingRect.right;
							
							if((w - paddingRect.left - paddingRect.right) < magnifier.getMinLocaterWidth())
								w = magnifier.getMinLocaterWidth() + paddingRect.left + paddingRect.right;
							else if(w - paddingRect.left - paddingRect.right > magnifier.getMaxLocaterWidth())
								w = magnifier.getMaxLocaterWidth() + paddingRect.left + paddingRect.right;
							
							h = Math.round((w - paddingRect.left - paddingRect.right) * magnifier.getAspectRatio()) + paddingRect.top + paddingRect.bottom;
						}
						
						// The new inner width is also saved to the preference, so computeSize
						// restores it next time.
						lp.width = w;
						lp.height = h;
						
						//保存到配置
						sizeStore.set(w - paddingRect.left - paddingRect.right);
						} else {
						// Moving keeps the size and shifts the margins by the raw delta.
						left = left + (int)deltaX;
						top = top + (int)deltaY;
					}

					// Applies to both moves and resizes; as in setLT, the far-edge check comes
					// last.
					if (left < 0)
						left = 0;
					if (left + w > notePage.getWidth()) {
						left = notePage.getWidth() - w;
					}

					if (top < 0)
						top = 0;
					if (top + h > notePage.getHeight()) {
						top = notePage.getHeight() - h;
					}

					lp.leftMargin = left;
					lp.topMargin = top;
					this.setLayoutParams(lp);

					// The reference point advances only after a step has been applied.
					lastRawX = rawX;
					lastRawY = rawY;
				}				
				break;
			}
			case MotionEvent.ACTION_UP: {
				scheduleUpdate();
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * 底对齐
	 */
	public final void alignBottom(){
		// Wraps to the start of the next row. The new top is the old top plus the height less the
		// bottom padding, so rows overlap by that padding. It is pulled back if the frame would
		// pass the page bottom.
		final NotePage notePage = AppContext.getNotePage();
		if (notePage == null)
			return;
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
		
		int top = lp.topMargin+getHeight() - this.getPaddingBottom();
		if (top + lp.height > notePage.getHeight())
			top = notePage.getHeight() - lp.height;

		lp.leftMargin = 0;
		lp.topMargin = top;
		
		FreeDrawLocater.this.setLayoutParams(lp);
		
		scheduleUpdate();
	}
	
	/**
	 * 向前步进一页
	 */
	public final void stepLeft() {
		// Moves left by the inner width less 10 px, so steps overlap by 10 px. If that passes the
		// left edge, the frame stops at zero. If it already sits at zero, it instead jumps to the
		// right end of the row above, overlapping by the bottom padding.
		final NotePage notePage = AppContext.getNotePage();
		if (notePage == null)
			return;
		
		int[] innerSize = getInnerSize();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
		int top = lp.topMargin;
		int left = lp.leftMargin - innerSize[0]+10;
		if (left < 0) {
			//如果左对齐就退出
			if(lp.leftMargin<=0){
				//回到上一行的右端
				final NotePage page = AppContext.getNotePage();
				if (page != null) {
					// prevLp is the same params object as lp.
					RelativeLayout.LayoutParams prevLp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
					int prevLeft = page.getWidth() - getWidth();
					int prevTop = prevLp.topMargin - getHeight() + this.getPaddingBottom();
					if (prevTop < 0)
						prevTop = 0;
					prevLp.leftMargin = prevLeft;
					prevLp.topMargin = prevTop;
					FreeDrawLocater.this.setLayoutParams(prevLp);
					scheduleUpdate();
				}
				return;
			}else{
				left = 0;				
			}
		}

		lp.leftMargin = left;
		lp.topMargin = top;
		
		FreeDrawLocater.this.setLayoutParams(lp);
		
		scheduleUpdate();
	}
	
	/**
	 * 向后步进一页
	 */
	public final void scrollByWidth() {
		// A width of zero makes scrollHorizontal step by the full inner width.
		scrollHorizontal(0);
	}
	
	/**
	 * Moves right by the given width less 10 px. Past the right edge it clamps to the edge; if the
	 * frame already touches the edge, it wraps to the next row through alignBottom. Example: page
	 * 1000, frame 220 at 700, width 200: 890 overflows, so the frame clamps to 780, and the next
	 * call from 780 wraps.
	 */
	public final void scrollHorizontal(int width) {
		final NotePage notePage = AppContext.getNotePage();
		if (notePage == null)
			return;
		
		int []innerSize = getInnerSize();
		if(width==0)
			width = innerSize[0];
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) FreeDrawLocater.this.getLayoutParams();
		int top = lp.topMargin;
		int left = lp.leftMargin + width -10;
		if (left < 0)
			left = 0;
		if (left + lp.width > notePage.getWidth()) {
			//如果右对齐就换行
			if(lp.leftMargin + lp.width  >= notePage.getWidth()){
				//底对齐
				alignBottom();
				return;
			}else{
				left = notePage.getWidth() - lp.width;				
			}
		}

		lp.leftMargin = left;
		lp.topMargin = top;
		
		FreeDrawLocater.this.setLayoutParams(lp);
		
		scheduleUpdate();
	}

	/**
	 * 判断是自动移到下一屏
	 */
	public final boolean scrollIfCovered(Rect lastRect){
		// Needs an attached magnifier. When the space right of lastRect inside the magnifier drops
		// below its auto-scroll margin, that space is converted to frame units, and the frame
		// scrolls by the inner width less that amount. Example: inner right 600 and lastRect.right
		// 580 leave 20; with content width 600 and inner width 200 that is 7, so
		// scrollHorizontal(193) moves the frame 183 px. Returns true when it scrolled.
		boolean scrolled = false;
		
		if(lastRect != null){
			int right = this.magnifier.getWidth()-this.magnifier.getPaddingRight();
			int nextRight = right - lastRect.right;
			if(nextRight < magnifier.getAutoScrollMargin()){
				long delay = 0L;
				int[] contentSize =  this.magnifier.getContentSize();
				int[] innerSize = this.getInnerSize();
				
				float innerWidth = innerSize[0]*1f;
				float contentWidth = contentSize[0]*1f;
				
				int newWidth = Math.round(nextRight * (innerWidth/contentWidth));
				
				int toLeft = innerSize[0]-newWidth;
				if(toLeft<0) toLeft = 0;
				
				if(delay>0){
					final int finalWidth = toLeft;
					
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollHorizontal(finalWidth);
						}
					}, delay);
				} else{
					scrollHorizontal(toLeft);					
				}
				
				scrolled = true;
			}
		}
		
		return scrolled; 
	}
	
	/**
	 * Created with the view, so it posts to the looper of the thread that built the view.
	 */
	Handler handler = new Handler();
	
	/**
	 * Each call posts its own update after 100 ms. Calls are not merged, so a burst of calls
	 * yields a burst of snapshots.
	 */
	public final void scheduleUpdate(){
		handler.postDelayed(new Runnable() {			
			@Override
			public void run() {
				updateBackground();
			}
		}, 100);
	}
	
	/**
	 * 图标显示
	 */
	boolean iconVisible = true;
	/**
	 * 刷新背景
	 */
	public final void updateBackground() {
		// Does nothing until a magnifier is attached and a note page exists.
		if (this.magnifier == null || AppContext.getNotePage() == null)
			return;
		
		final Rect visiblePageRect = new Rect();
		this.getLocalVisibleRect(visiblePageRect);
		
		int left = this.getLeft();
		int top = this.getTop();
		
		final NotePage notePage = AppContext.getNotePage();
		
		// When the frame is clipped, the page scrolls it into view. It scrolls by minus the
		// visible left or top when clipped on that side, otherwise by the hidden width or height.
		if(visiblePageRect.width() < this.getWidth() || visiblePageRect.height() < this.getHeight() ){
			int dx = visiblePageRect.left>0?(0 -visiblePageRect.left):(this.getWidth() - visiblePageRect.width());
			int dy = visiblePageRect.top>0?(0 -visiblePageRect.top):(this.getHeight() - visiblePageRect.height());
			
			notePage.scrollPageBy(dx, dy);
		}else{
			int offsetX = notePage.getOffsetX();
			int offsetY = notePage.getOffsetY();
			
			int dx = visiblePageRect.left > 0 ? visiblePageRect.left - visiblePageRect.width()-offsetX : 0;
			int dy = visiblePageRect.top > 0 ? visiblePageRect.top - visiblePageRect.height()-offsetY : 0;
			if(dx !=0 || dy != 0)
				notePage.scrollPageBy(dx, dy);
		}
		
		//隐藏图标
		iconVisible = false;
		// The background and pen icon are switched off first, so a capture that draws this view
		// shows neither; both are restored at the end.
		setBackgroundDrawable(null);
		invalidate();
		
		//计算实际的内容位置
		final int []innerSize = this.getInnerSize();
		final Rect padding = this.getPaddingRect();
		
		// The capture area is the frame's inner area, offset from the frame's position in its
		// parent by the padding.
		int captureLeft = left+padding.left;
		int captureTop = top + padding.top;
		int captureWidth = innerSize[0];
		int captureHeight = innerSize[1];
		
		Bitmap bg = captureView(AppContext.getNotePage(), captureLeft,captureTop,captureWidth,captureHeight);
		if(bg == null){
			//没有截图,则尝试DrawingCache 
			final VScrollView auxScrollView = AppContext.getNotePage().getAuxScrollView(); 
			// Fallback source: the aux scroll view, with the page scroll subtracted to map into
			// its coordinates.
			if(auxScrollView!=null){
				auxScrollView.setDrawingCacheEnabled(true);
				
				int scrollX = AppContext.getNotePage().getScrollX();
				int scrollY = AppContext.getNotePage().getScrollY();
				
				int auxLeft = captureLeft - scrollX;
				int auxTop = captureTop - scrollY;
				
				bg =  captureView(auxScrollView, auxLeft, auxTop, captureWidth, captureHeight);
			}
		}
		
		if(bg != null){
			int[] contentSize = this.magnifier.getContentSize();
			
			// Scale from captured size to content size. Example: content 600 x 300 and capture 200
			// x 100 give 3 and 3.
			float scaleH = contentSize[0]*1.0f/captureWidth*1.0f;
			float scaleV = contentSize[1]*1.0f/captureHeight*1.0f;
			
			this.magnifier.setBg(bg, scaleH, scaleV);
		}
		
		//显示图标
		iconVisible = true;
		setBackgroundResource(R.drawable.free_draw_locater);
	}
	
	/**
	 * Copies a region of v's drawing cache, clipped to the cache bounds. It returns null when
	 * there is no cache or the clipped region is empty. The finally block restores the cache flag
	 * and background color whatever the outcome.
	 */
	private static Bitmap captureView(View v,int left,int top,int w,int h){
		Bitmap bg = null;
		v.setPressed(false);
		
		// 临时允许缓存,截图后恢复
		final boolean willNotCache = v.willNotCacheDrawing();
		v.setWillNotCacheDrawing(false);

		final int color = v.getDrawingCacheBackgroundColor();
		// An existing cache is dropped when a background color is set, so the following build
		// starts from nothing.
		if (color != 0) {
			v.destroyDrawingCache();
		}
		try {
			v.buildDrawingCache();
			Bitmap cacheBitmap = v.getDrawingCache();
			if (cacheBitmap == null)
				return bg;
		
			int cacheWidth = cacheBitmap.getWidth();
			int cacheHeight = cacheBitmap.getHeight();
		
			if(cacheWidth<=0 || cacheHeight<=0)
				return bg;
		
			int x = left;
			int y = top;
		
			// A negative offset shrinks the size by the overhang. Example: left -20 and width 200
			// become x 0 and width 180.
			if(x < 0){
				w+=x;
				x=0;
			}
			if(y<0){
				h +=y;
				y = 0;
			}
		
			if(x + w > cacheWidth)
				w = cacheWidth-x;
			if(y+h > cacheHeight)
				h = cacheHeight - y;
		
			if(w <= 0 || h <=0)
				return bg;
		
			bg = Bitmap.createBitmap(cacheBitmap, x, y, w, h);
		} finally {
			v.destroyDrawingCache();
			v.setWillNotCacheDrawing(willNotCache);
			v.setDrawingCacheBackgroundColor(color);
		}
		
		return bg;
	}
	
	/**
	 * Draws the pen icon at the bottom-right inside the padding, over the area setRegion uses as
	 * the handle, except while updateBackground has the icon switched off.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	    if(iconVisible){
			if(penBitmap==null || penBitmap.isRecycled())
				penBitmap = BitmapUtil.loadBitmap(this.getContext(), R.drawable.pen_resize);
			//笔
			int penLeft = this.getWidth()-this.getPaddingRight()-penBitmap.getWidth();
			int penTop = this.getHeight()-this.getPaddingBottom()-penBitmap.getHeight();
			
			
		    canvas.drawBitmap(penBitmap,penLeft, penTop, null);
		}
	}
}
