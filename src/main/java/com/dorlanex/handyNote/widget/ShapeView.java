/*
 * Draws a shape's outline: a RegularShapeModel's stored points and segments, or for a
 * HandyNoteShapeObject the outline ShapeHelper builds for its shapeId inside the view inset by 2
 * px. onDraw fills the outline unless the fill style is STROKE, then always strokes it with a 3-px
 * line on top. setControl only updates the fill style; the path is rebuilt on every draw.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteShapeObject;
import com.dorlanex.handyNote.object.model.RegularShapeModel;

import unnamed.PropertyHelper;
import unnamed.ShapeHelper;
import unnamed.ShapeResult;

/**
 * Shows a shape: the points a RegularShapeModel keeps, else the outline of its shapeId fitted to
 * its size, painted in its paint_style with a dark outline.
 */
public class ShapeView extends BSView {

  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public ShapeView(Context context) {
    super(context);
    setWillNotDraw(false);
    fillPaint.setColor(0xFF90CAF9);
    linePaint.setColor(0xFF0D47A1);
    linePaint.setStyle(Paint.Style.STROKE);
    linePaint.setStrokeWidth(3);
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    if (control instanceof HandyNoteShapeObject) {
      // paint_style is mapped by PropertyHelper.paintStyle; other controls keep the style already
      // set.
      fillPaint.setStyle(PropertyHelper.paintStyle(((HandyNoteShapeObject) control).paint_style));
    }
    invalidate();
  }

  /**
   * The outline of the shape in the view's own coordinates, or null.
   */
  public Path getShapePath() {
    BSControl c = getControl();
    // RegularShapeModel is checked first, and its points are used as stored, without fitting to
    // the view size.
    if (c instanceof RegularShapeModel) {
      return ShapeHelper.toPath(((RegularShapeModel) c).points, ((RegularShapeModel) c).segs);
    }
    if (c instanceof HandyNoteShapeObject) {
      // Before layout the view's size is 0, so the model's size is used; a 100×60 model then gives
      // the rect (2,2,98,58).
      int w = getWidth() > 0 ? getWidth() : c.width;
      int h = getHeight() > 0 ? getHeight() : c.height;
      // The 2-px inset keeps the 3-px outline, which extends 1.5 px past the path, inside the
      // view.
      ShapeResult r = ShapeHelper.buildShape(((HandyNoteShapeObject) c).shapeId, new RectF(2, 2, w - 2, h - 2));
      return r == null ? null : ShapeHelper.toPath(r.points, r.segs);
    }
    return null;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Path path = getShapePath();
    if (path != null) {
      // STROKE means outline only, so the fill pass is skipped; the outline is drawn second so it
      // stays on top of any fill.
      if (fillPaint.getStyle() != Paint.Style.STROKE) {
        canvas.drawPath(path, fillPaint);
      }
      canvas.drawPath(path, linePaint);
    }
  }
}
