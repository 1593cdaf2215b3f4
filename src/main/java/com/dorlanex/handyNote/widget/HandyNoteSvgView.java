/*
 * Loads a symbol's SVG asset, turns it into Android paths with their fill colours, and draws them
 * scaled from the SVG viewBox to the view's size. setControl clears the old lists, opens the asset
 * named by svgName and runs parse. parse sets the viewBox from the svg element and, for each path
 * element, appends a Path built by toPath and its colour at the same index. onDraw pairs the two
 * lists by index. A failure while reading leaves the path list empty, so nothing is drawn.
 */
package com.dorlanex.handyNote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Xml;

import com.dorlanex.handyNote.object.model.BSControl;
import com.dorlanex.handyNote.object.model.HandyNoteSvgObject;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a symbol: the SVG asset its svgName points to, scaled from the SVG's viewBox to the view.
 * Only what the shipped symbols use is read: the viewBox and the paths (absolute M, L, Z) with
 * their fill colour.
 */
public class HandyNoteSvgView extends BSView {

  /**
   * A token is either a command letter or a number with an optional minus sign and decimal point;
   * for example "M10,20L30 40Z" gives M, 10, 20, L, 30, 40, Z.
   */
  private static final Pattern TOKEN = Pattern.compile("[MLZmlz]|-?[0-9]*\\.?[0-9]+");

  /**
   * Kept parallel with colors: colors.get(i) is the fill of paths.get(i).
   */
  private final List<Path> paths = new ArrayList<Path>();

  private final List<Integer> colors = new ArrayList<Integer>();

  /**
   * Set from the svg element's viewBox attribute; onDraw draws nothing while it is empty.
   */
  private final RectF viewBox = new RectF();

  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public HandyNoteSvgView(Context context) {
    super(context);
    // BSView holds child views, and a ViewGroup skips onDraw unless this flag is cleared.
    setWillNotDraw(false);
  }

  @Override
  public void setControl(BSControl control) {
    super.setControl(control);
    paths.clear();
    colors.clear();
    if (control instanceof HandyNoteSvgObject && ((HandyNoteSvgObject) control).svgName != null) {
      try {
        InputStream in = getContext().getAssets().open(((HandyNoteSvgObject) control).svgName);
        try {
          parse(in);
        } finally {
          in.close();
        }
      } catch (Exception e) {
        // Any failure, including a malformed viewBox or colour, empties the paths so onDraw
        // returns early instead of drawing a partial symbol.
        paths.clear();
      }
    }
    // Redraws even when nothing was loaded, so the previous symbol disappears.
    invalidate();
  }

  private void parse(InputStream in) throws Exception {
    XmlPullParser p = Xml.newPullParser();
    p.setInput(in, null);
    for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
      if (e != XmlPullParser.START_TAG) {
        continue;
      }
      if ("svg".equals(p.getName()) && p.getAttributeValue(null, "viewBox") != null) {
        // The viewBox values are split on spaces or commas into min-x, min-y, width and height; "0
        // 0 24 24" becomes the rect (0, 0, 24, 24) as left, top, left + width, top + height.
        String[] v = p.getAttributeValue(null, "viewBox").trim().split("[ ,]+");
        viewBox.set(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[0]) + Float.parseFloat(v[2]),
            Float.parseFloat(v[1]) + Float.parseFloat(v[3]));
      } else if ("path".equals(p.getName()) && p.getAttributeValue(null, "d") != null) {
        paths.add(toPath(p.getAttributeValue(null, "d")));
        String fill = p.getAttributeValue(null, "fill");
        // Only fills starting with '#' are parsed; any other value, or no fill, falls back to
        // black.
        colors.add(fill != null && fill.startsWith("#") ? Color.parseColor(fill) : Color.BLACK);
      }
    }
  }

  private static Path toPath(String d) {
    Path path = new Path();
    Matcher m = TOKEN.matcher(d);
    // Starting in M makes leading numbers a moveTo even when no letter precedes them.
    String cmd = "M";
    while (m.find()) {
      String t = m.group();
      if (Character.isLetter(t.charAt(0))) {
        // Lowercase relative commands are upper-cased here, so their numbers are used as absolute
        // coordinates.
        cmd = t.toUpperCase();
        if (cmd.equals("Z")) {
          path.close();
        }
        continue;
      }
      float x = Float.parseFloat(t);
      // A lone trailing number with no partner ends the parse.
      if (!m.find()) {
        break;
      }
      float y = Float.parseFloat(m.group());
      if (cmd.equals("M")) {
        path.moveTo(x, y);
        // Pairs after the first one in an M become lines; "M0 0 10 0 10 10" gives moveTo(0,0),
        // lineTo(10,0), lineTo(10,10).
        cmd = "L";
      } else {
        path.lineTo(x, y);
      }
    }
    return path;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (paths.isEmpty() || viewBox.isEmpty()) {
      return;
    }
    canvas.save();
    // Scaling maps viewBox units to pixels; a 24-unit box in a 96-px view scales by 4. The
    // translate that follows works in viewBox units, so the viewBox's left and top land at the
    // view's origin.
    canvas.scale(getWidth() / viewBox.width(), getHeight() / viewBox.height());
    canvas.translate(-viewBox.left, -viewBox.top);
    for (int i = 0; i < paths.size(); i++) {
      paint.setColor(colors.get(i));
      canvas.drawPath(paths.get(i), paint);
    }
    canvas.restore();
  }
}
