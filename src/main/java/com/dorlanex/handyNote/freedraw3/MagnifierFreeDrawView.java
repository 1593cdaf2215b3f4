package com.dorlanex.handyNote.freedraw3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.FloatPoint;
import unnamed.FrameLibrary;
import unnamed.NotePage;
import unnamed.ObjectInserter;
import unnamed.R;

/**
 * The free-draw writing pad: it shows the page area under its FreeDrawLocater enlarged, and each
 * stroke written on it becomes a FreeDrawModel on the page under the locater.
 */
public class MagnifierFreeDrawView extends View {

  /**
   * Default magnification, content over locater width, for a locater with no stored size.
   */
  public static final float scale = 3F;

  /**
   * Auto-advance starts when a stroke ends within this share of the content width from the
   * right edge.
   */
  private static final float AUTO_SCROLL_SHARE = 0.2F;

  /**
   * The locater is at least the content width over this.
   */
  private static final float MAX_SCALE = 6F;

  private static MagnifierFreeDrawView instance;

  private final FreeDrawLocater locater;

  private Bitmap bg;

  private float bgScaleH;

  private float bgScaleV;

  private final List<FloatPoint> points = new ArrayList<FloatPoint>();

  private final Path stroke = new Path();

  private final Paint penPaint = new Paint();

  private final Paint bgPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

  public MagnifierFreeDrawView(Context context, FreeDrawLocater locater) {
    super(context);
    this.locater = locater;
    setBackgroundColor(context.getResources().getColor(R.color.freedraw_magnifier_bg));
    penPaint.setColor(context.getResources().getColor(R.color.freedraw_pen));
    penPaint.setStyle(Paint.Style.STROKE);
    penPaint.setStrokeWidth(context.getResources().getDimension(R.dimen.freedraw_pen_width));
    penPaint.setStrokeCap(Paint.Cap.ROUND);
    penPaint.setStrokeJoin(Paint.Join.ROUND);
    penPaint.setAntiAlias(true);
  }

  /**
   * Shows the pad above the bottom bar (or at the bottom when that is gone), and a locater at
   * the top left of the visible page, below the top bar. Nothing happens without a page or when already shown.
   */
  public static void show() {
    FrameLibrary root = AppContext.getRootFrame();
    NotePage page = AppContext.getNotePage();
    if (root == null || page == null || isShowing()) {
      return;
    }
    hide();
    Context context = page.getContext();
    RelativeLayout holder = new RelativeLayout(context);
    page.addView(holder, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    FreeDrawLocater locater = new FreeDrawLocater(context);
    RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(0, 0);
    llp.leftMargin = page.getVisibleLeft();
    llp.topMargin = page.getVisibleTop();
    holder.addView(locater, llp);

    instance = new MagnifierFreeDrawView(context, locater);
    RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        context.getResources().getDimensionPixelSize(R.dimen.freedraw_magnifier_height));
    mlp.addRule(RelativeLayout.ABOVE, R.id.page_bottom);
    mlp.alignWithParent = true;
    root.addView(instance, mlp);
  }

  /**
   * Takes the pad and its locater away.
   */
  public static void hide() {
    if (instance == null) {
      return;
    }
    MagnifierFreeDrawView view = instance;
    instance = null;
    view.locater.hide();
    removeFromParent(view.locater.getParent() instanceof View ? (View) view.locater.getParent() : null);
    removeFromParent(view);
  }

  private static void removeFromParent(View v) {
    if (v != null && v.getParent() instanceof ViewGroup) {
      ((ViewGroup) v.getParent()).removeView(v);
    }
  }

  /**
   * True while the pad is on the current page screen.
   */
  public static boolean isShowing() {
    return instance != null && instance.getParent() == AppContext.getRootFrame();
  }

  /**
   * Captures the page under the locater again, e.g. after undo or redo changed it.
   */
  public static void refresh() {
    if (instance != null) {
      instance.locater.scheduleUpdate();
      instance.invalidate();
    }
  }

  /**
   * {width, height} of the writing area inside the padding.
   */
  public int[] getContentSize() {
    return new int[] { getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom() };
  }

  /**
   * Height over width of the writing area, which the locater keeps.
   */
  public float getAspectRatio() {
    int[] size = getContentSize();
    return size[0] > 0 ? size[1] * 1F / size[0] : 1F;
  }

  public int getMinLocaterWidth() {
    return Math.round(getContentSize()[0] / MAX_SCALE);
  }

  /**
   * The locater is never wider than the writing area, so the pad never shrinks the page.
   */
  public int getMaxLocaterWidth() {
    return getContentSize()[0];
  }

  public int getAutoScrollMargin() {
    return Math.round(getContentSize()[0] * AUTO_SCROLL_SHARE);
  }

  /**
   * Shows bitmap, the page area under the locater, enlarged by scaleH across and scaleV down.
   */
  public void setBg(Bitmap bitmap, float scaleH, float scaleV) {
    this.bg = bitmap;
    this.bgScaleH = scaleH;
    this.bgScaleV = scaleV;
    invalidate();
  }

  /**
   * Once laid out, the locater takes its size from the writing area and stays on the page.
   */
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (w > 0 && h > 0 && locater.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) locater.getLayoutParams();
      locater.attachMagnifier(this);
      locater.setLT(lp.leftMargin, lp.topMargin);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bg != null && !bg.isRecycled()) {
      canvas.save();
      canvas.translate(getPaddingLeft(), getPaddingTop());
      canvas.scale(bgScaleH, bgScaleV);
      canvas.drawBitmap(bg, 0, 0, bgPaint);
      canvas.restore();
    }
    canvas.drawPath(stroke, penPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        points.clear();
        stroke.reset();
        stroke.moveTo(x, y);
        points.add(new FloatPoint(x, y));
        break;
      case MotionEvent.ACTION_MOVE:
        stroke.lineTo(x, y);
        points.add(new FloatPoint(x, y));
        invalidate();
        break;
      case MotionEvent.ACTION_UP:
        points.add(new FloatPoint(x, y));
        addStroke();
        points.clear();
        stroke.reset();
        invalidate();
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Puts the written stroke on the page, undoably: each point is taken from the writing area
   * to the locater's inner area, i.e. divided by the magnification (content over inner width).
   * A stroke ending near the right edge then moves the locater on.
   */
  private void addStroke() {
    NotePage page = AppContext.getNotePage();
    int[] content = getContentSize();
    int[] inner = locater.getInnerSize();
    if (page == null || points.size() < 2 || content[0] <= 0) {
      return;
    }
    float f = inner[0] > 0 ? inner[0] * 1F / content[0] : 1F / scale;
    float ox = locater.getLeft() + locater.getPaddingLeft();
    float oy = locater.getTop() + locater.getPaddingTop();
    float width = penPaint.getStrokeWidth() * f;
    float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
    List<FloatPoint> pagePoints = new ArrayList<FloatPoint>();
    for (FloatPoint p : points) {
      FloatPoint q = new FloatPoint(ox + (p.x - getPaddingLeft()) * f, oy + (p.y - getPaddingTop()) * f);
      pagePoints.add(q);
      minX = Math.min(minX, q.x);
      minY = Math.min(minY, q.y);
      maxX = Math.max(maxX, q.x);
      maxY = Math.max(maxY, q.y);
    }
    int pad = (int) Math.ceil(width / 2) + 1;
    FreeDrawModel model = new FreeDrawModel();
    model.left = (int) Math.floor(minX) - pad;
    model.top = (int) Math.floor(minY) - pad;
    model.width = (int) Math.ceil(maxX) + pad - model.left;
    model.height = (int) Math.ceil(maxY) + pad - model.top;
    StringBuilder sb = new StringBuilder();
    for (FloatPoint q : pagePoints) {
      if (sb.length() > 0) {
        sb.append(';');
      }
      sb.append(Math.round((q.x - model.left) * 10) / 10F).append(',')
          .append(Math.round((q.y - model.top) * 10) / 10F);
    }
    model.points = sb.toString();
    model.pathtyppe = 1;
    model.pathwidth = width;
    model.color = penPaint.getColor();
    new ObjectInserter(page, model).insert();

    Rect lastRect = new Rect((int) points.get(0).x, (int) points.get(0).y, (int) points.get(0).x,
        (int) points.get(0).y);
    for (FloatPoint p : points) {
      lastRect.union((int) p.x, (int) p.y);
    }
    if (!locater.scrollIfCovered(lastRect)) {
      locater.scheduleUpdate();
    }
  }
}
