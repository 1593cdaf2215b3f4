/*
 * Draws a fixed-size bitmap over a menu inside a parent ViewGroup, blended with SCREEN so it only
 * lightens what lies beneath. Nothing is drawn while the parent's window lacks focus. setBounds
 * resizes the drawable to the bitmap and, unless full-screen mode is on, centers it horizontally
 * over the parent's first child. It then passes the same rectangle to an optional overlay.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public final class SpotlightDrawable extends Drawable {

    private final Bitmap mBitmap;

    private final ViewGroup mParent;

    private final Paint mPaint;

    private boolean mFullScreen;

    private boolean mLayoutGuard;

    private Drawable mOverlay;

    public SpotlightDrawable(Context context, ViewGroup parent) {
        this(context, parent, R.drawable.spotlight);
    }

    public SpotlightDrawable(Context context, ViewGroup parent, int resId) {
        mParent = parent;
        mBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
    }

    @Override
    public final void draw(Canvas canvas) {
        // The bitmap is drawn at its natural size from the bounds' top-left corner; it is not
        // scaled to the bounds.
        if (!mParent.hasWindowFocus()) return;
        Rect bounds = getBounds();
        canvas.save();
        canvas.drawBitmap(mBitmap, bounds.left, bounds.top, mPaint);
        canvas.restore();
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        // Ignores calls made while the overlay is being positioned, so the two drawables cannot
        // recurse into each other.
        if (mLayoutGuard) return;
        if (!mFullScreen) {
            int iconWidth = getIntrinsicWidth();
            View menuView = mParent.getChildAt(0);
            if (menuView != null) {
                // Example: left 0, a 48-wide first child and an 80-wide bitmap give left 0 - (80 -
                // 48) / 2 = -16 and right 64. With no child, the requested left edge is kept.
                left = (int) (left - (iconWidth - menuView.getWidth()) / 2.0f);
            }
            right = left + iconWidth;
            bottom = top + getIntrinsicHeight();
        }else{
        	// Full-screen mode keeps the requested left and top and only sizes the bounds to the
        	// bitmap.
        	right=left+getIntrinsicWidth();
        	bottom=top+getIntrinsicHeight();
        }
        super.setBounds(left, top, right, bottom);
        if (mOverlay != null) {
            mLayoutGuard = true;
            mOverlay.setBounds(left, top, right, bottom);
            mLayoutGuard = false;
        }
    }

    public final void setOverlay(Drawable d) {
        mOverlay = d;
    }

    @Override
    protected final boolean onStateChange(int[] stateSet) {
        // Every state change requests a redraw.
        invalidateSelf();
        return super.onStateChange(stateSet);
    }

    @Override
    public final void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        // Always reported as translucent whatever the bitmap holds, because SCREEN blending mixes
        // with the pixels below.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public final int getIntrinsicWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public final int getIntrinsicHeight() {
        return mBitmap.getHeight();
    }

    public final void enableFullScreen() {
        // One-way switch that takes effect on the next setBounds call.
        mFullScreen = true;
    }
}
