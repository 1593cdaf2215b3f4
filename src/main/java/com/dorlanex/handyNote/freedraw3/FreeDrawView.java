/*
 * Renders one free-draw model as a Path and answers hit tests against it. update parses the
 * model's point string, then builds either a closed filled path or an open stroked path depending
 * on pathtyppe. For closed paths it also derives a hit-test Region; draw then paints the path. The
 * view takes no part in drag, touch or resize handling: those callbacks return false, null or
 * zero.
 */
package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.widget.BSView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DragTarget;
import unnamed.DraggableView;
import unnamed.FloatPoint;
import unnamed.LayoutInfo;
import unnamed.PathUtil;
import unnamed.StringUtils;

/**
 * 手绘图控件
 * */
public class FreeDrawView extends BSView implements DragTarget{	
	/**
	 * 适合放大的绘图信息
	 */
	protected Path path = null;
	/**
	 * 绘图控件
	 */
	protected Paint paint = null;
	
	/**
	 * 点击区域
	 */
	protected Region region = null;
	
	/**
	 * 视图模板
	 */
	FreeDrawModel model;
	
	/**
	 * 命中测试信息集合:用于擦除
	 */
	List<FreeDrawManager.HitInfo> hitInfos = new ArrayList<FreeDrawManager.HitInfo>();
	
	public FreeDrawView(Context context) {
		super(context);
	}
	
	/**
	 * The control must be a FreeDrawModel, or the cast throws; later methods rely on model being
	 * set here.
	 */
	@Override
	public void setControl(BSControl control) {
		super.setControl(control);
		
		model = (FreeDrawModel)control;
	}

	/**
	 * Shifts the given point by the model's left and top into the region's local space. Open paths
	 * have no region and never hit.
	 */
	@Override
	public final boolean hitTest(int x, int y) {
		if(region != null)
			return region.contains(x-model.left, y-model.top);
		else
			return false;
	}

	@Override
	public final boolean isResizable() {
		return false;
	}
	
	@Override
	public final boolean onDragEnter(DraggableView view) {
		return false;
	}
	
	@Override
	public final boolean onDragOver(DraggableView view) {
		return false;
	}
	
	@Override
	public final boolean onDrop(DraggableView view) {
		return false;
	}
	
	@Override
	public final boolean onDown(MotionEvent event) {
		return false;
	}
	@Override
	public final boolean onMove(MotionEvent event) {
		return false;
	}
	@Override
	public final boolean onUp(MotionEvent event) {
		return false;
	}
	@Override
	public final Rect getEditRect() {
		return null;
	}
	
	@Override
	public final int getHitArea(int x, int y) {
		return 0;
	}
	
	@Override
	public void invalidate() {
		super.invalidate();
	}
	
	/**
	 * Rebuilds path, paint and region from the model. It must run after the model changes, because
	 * draw and hitTest only read what it sets.
	 */
	@Override
	public final void update(LayoutInfo.Location location) {
		super.update(location);
	
		//命中测试
		hitInfos.clear();
		region = null;
		
		//转为路径
		List<FloatPoint> points = new ArrayList<FloatPoint>();
		
		// Points are x,y pairs separated by semicolons; a pair without exactly two parts, or that
		// fails to parse, is skipped. Example: "10,20;30,40;bad;5" yields two points.
		if(!StringUtils.isEmpty(model.points)){
			String[] lines = model.points.split(";");
			for (String line : lines) {
				String[] pp = line.split(",");
				if (pp.length != 2)
					continue;
				
				try {
					float x = Float.parseFloat(pp[0]);
					float y = Float.parseFloat(pp[1]);
					points.add(new FloatPoint(x,y));
				} catch (Exception e) {
				}
			}
		}
		
		//new path
		paint = new Paint();
		
		//设置样式
		if(model.pathtyppe == 0){
			//封闭区域
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(0.1f);
			
			path = PathUtil.buildClosedPath(points);
		}else{
			//实际路径
			paint.setStyle(Paint.Style.STROKE);// 不封闭
			paint.setStrokeWidth(model.pathwidth);// 画笔宽度
			path = PathUtil.buildOpenPath(points);
		}
		
		paint.setColor(model.color);// 画笔颜色
		paint.setAntiAlias(true);// 抗锯齿
		
		// The hit region is the closed path plus ten copies, shifted diagonally by 0.1 to 0.5 px
		// in each direction, which widens it slightly around its edges.
		if(path!=null && model.pathtyppe == 0){
			Path mergePath = new Path(path);
			Matrix matrix = null;
			int size = 5;
			for(int i=1;i<size+1;i++){
				Path sub;
				//向下移动
				sub = new Path(path);
				matrix = new Matrix();
				matrix.postTranslate(i*0.1f, i*0.1f);
				sub.transform(matrix);
				mergePath.addPath(sub);
				//向上移动
				sub = new Path(path);
				matrix = new Matrix();
				matrix.postTranslate(i*-0.1f, i*-0.1f);
				sub.transform(matrix);
				mergePath.addPath(sub);
			}
			
			//merge 
			RectF rc = new RectF();
			mergePath.computeBounds(rc, true);
			
			//新的区域
	        region = new Region(); 
	        // The clip is the bounds with right and bottom grown by one, so truncating the float
	        // bounds does not cut off the last row and column.
	        region.setPath(mergePath, new Region((int)rc.left, (int)rc.top, (int)rc.right+1, (int)rc.bottom+1));
		}
	}
	
	/**
	 * Uses the exact spec size when one is given, otherwise the model's width and height; AT_MOST
	 * limits are not applied.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int width = mode==MeasureSpec.EXACTLY?size:model.width;

		mode = MeasureSpec.getMode(heightMeasureSpec);
		size = MeasureSpec.getSize(heightMeasureSpec);
		int height = mode == MeasureSpec.EXACTLY ? size : model.height;
		
		setMeasuredDimension(width, height);
	}
	
	/**
	 * Overrides draw itself, so only the path is painted, with no background. Nothing is drawn
	 * until update has built a path.
	 */
	@Override
	public void draw(Canvas canvas) {
		if(path==null)
			return;
		
		canvas.drawPath(path, paint);
	}
}
