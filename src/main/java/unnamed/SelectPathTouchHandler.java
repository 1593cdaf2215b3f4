/*
 * Turns touch gestures into either a drag of the editor's selection region or the drawing of a new
 * closed selection path. The down event picks the mode by whether it lands inside the region, and
 * move and up events follow that mode until the next down. Moves shorter than 4 pixels on both
 * axes are ignored.
 */
package unnamed;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class SelectPathTouchHandler implements TouchHandler
{   PathEditor editor = null;
    boolean inRegion = false;
    float downX;
    float downY;
    float lastX;
    float lastY;
    public SelectPathTouchHandler(PathEditor editor) { this.editor = editor; }
    @Override
    public final boolean pointerDown(View v, MotionEvent event)
    {   float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        downX = x;
        downY = y;
        boolean contains;
        if (editor.region != null) {
            // Coordinates are truncated to int for the region test; a null region counts as
            // outside, which starts a new path.
            contains = editor.region.contains((int)x, (int)y);
        } else {
            Log.i("SelectPath", "mRegion is null");
            contains = false;
        }
        if (contains) {
            inRegion = true;
            editor.onRegionDown(event);
        } else {
            inRegion = false;
            editor.onOutsideDown(event);
        }
        return true;
    }
    @Override
    public final boolean pointerMove(View v, MotionEvent event)
    {   float x = event.getX();
        float y = event.getY();
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        // lastX and lastY change only when the threshold is passed, so a slow drag builds up
        // distance until it moves 4 pixels.
        if (dx >= 4F || dy >= 4F)
        {
            if(inRegion) {
                editor.onRegionMove(event);
            } else {
                // The curve uses the previous sample as control point and ends at the midpoint:
                // last (10,10) and current (20,30) give quadTo(10,10,15,20).
                editor.path.quadTo(lastX, lastY, (lastX + x) / 2F, (lastY + y) / 2F);
                editor.onPathMove(event);
            }
            lastX = x;
            lastY = y;
        }
        return true;
    }
    @Override
    public final boolean pointerUp(View v, MotionEvent event)
    {   float x = event.getX();
        float y = event.getY();
        lastX = x;
        lastY = y;
        if (inRegion) {
            editor.onRegionUp(event);
        } else {
            editor.path.lineTo(lastX, lastY);
            // The path runs to the release point and curves back to the down point before closing,
            // which makes a loop.
            editor.path.quadTo(lastX, lastY, downX, downY);
            editor.path.close();
            editor.onPathUp(event);
        }
        return true;
    }
    @Override
    public final boolean isMove()
    {   return inRegion;
    }
    @Override
    public final void clear()
    {   
    }
}
