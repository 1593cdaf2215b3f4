/*
 * Stacks several drawables into one, drawn in array order so the first child is the bottom layer.
 * Per-layer data lives in a ContainerState, which a ConstantState copy duplicates with fresh child
 * drawables so the container can be shared and re-created. Alpha, filter, dither, visibility,
 * state and level calls are forwarded to every child. Each child's padding is cached in four
 * arrays refreshed by updatePadding, and layout insets every layer by the padding of all layers
 * beneath it. setBounds sizes the stack to its intrinsic size, centered on the requested
 * horizontal range, and pushes that rectangle to an optional overlay.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class LayerContainerDrawable extends Drawable implements Drawable.Callback {
    /**
     * Holds the children and cached flags; getConstantState hands out this same object, and
     * createState builds copies of it.
     */
    ContainerState state;
    /**
     * True while the overlay is being resized; setBounds ignores calls made in that window.
     */
    private boolean mUpdatingBounds;
    private final Rect mTmpPadding = new Rect();
    /**
     * Cached padding per layer index, written by updatePadding; the values stay zero until
     * getPadding, a state change or a level change reads them from the children.
     */
    private int[] leftPadding, topPadding, rightPadding, bottomPadding;
    /**
     * Optional drawable that receives this drawable's final bounds after each setBounds; it is not
     * drawn here.
     */
    private Drawable mOverlay;

    LayerContainerDrawable(ContainerState state) {
        // createState is overridable and runs before any subclass field initializers, so an
        // override must not read subclass fields. The padding arrays are only allocated here when
        // the copied state already has layers.
        this.state = createState(state);
        if (this.state.childCount > 0)
            ensureArrays();
    }

    LayerContainerDrawable(ContainerState state, Drawable... layers) {
        this(state);

        final int length = layers.length;
        final ChildDrawable[] r = new ChildDrawable[length];

        ContainerState s = this.state;
        for (int i = 0; i < length; i++) {
            r[i] = new ChildDrawable();
            r[i].drawable = layers[i];
            // Each layer's callback is this container, so a child's invalidate and schedule
            // requests are forwarded through invalidateDrawable and scheduleSelf.
            layers[i].setCallback(this);
            s.childChangingConfigs |= layers[i].getChangingConfigurations();
        }

        // The new children replace whatever the copied state held; ensureArrays then sizes the
        // padding caches to the new count.
        s.childCount = length;
        s.children = r;

        ensureArrays();
    }

    ContainerState createState(ContainerState orig) {
        return new ContainerState(orig, this);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    @Override
    public void draw(Canvas canvas) {
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            array[i].drawable.draw(canvas);
        }
    }

    @Override
    public int getChangingConfigurations() {
        // Union of the framework flags, the container's own flags and every child's flags.
        return super.getChangingConfigurations() | state.changingConfigs
                | state.childChangingConfigs;
    }

    @Override
    public boolean getPadding(Rect padding) {
        padding.left = 0;
        padding.top = 0;
        padding.right = 0;
        padding.bottom = 0;

        // Each side of the result is the largest single-layer padding, not the sum: layers with
        // left padding 4 and 10 give 10. Always returns true, and refreshes the padding cache as a
        // side effect.
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            // Update the cached padding for the chosen layer.
            updatePadding(i, array[i]);

            // Take the max padding.
            padding.left = Math.max(padding.left, leftPadding[i]);
            padding.top = Math.max(padding.top, topPadding[i]);
            padding.right = Math.max(padding.right, rightPadding[i]);
            padding.bottom = Math.max(padding.bottom, bottomPadding[i]);
        }
        return true;
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super.setVisible runs first so the return value reflects only this drawable's own
        // change; the children are updated regardless.
        final boolean changed = super.setVisible(visible, restart);
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            array[i].drawable.setVisible(visible, restart);
        }

        return changed;
    }

    @Override
    public void setDither(boolean dither) {
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            array[i].drawable.setDither(dither);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++)
            array[i].drawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++)
            array[i].drawable.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return state.computeOpacity();
    }

    @Override
    public boolean isStateful() {
        return state.computeStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        boolean changed = false;
        boolean paddingChanged = false;

        final ChildDrawable[] array = this.state.children;
        final int N = this.state.childCount;
        for (int i = 0; i < N; i++) {
            final ChildDrawable r = array[i];
            // Every child gets the new state even after one reports a change; the result is true
            // if any child changed.
            if (r.drawable.setState(state)) {
                changed = true;
            }

            // Update the cached padding for the layer that changed its state.
            if (updatePadding(i, r)) {
                paddingChanged = true;
            }
        }

        if (paddingChanged) {
            // Padding feeds into each layer's bounds, so a padding change re-runs layout with the
            // current bounds.
            onBoundsChange(getBounds());
        }

        return changed;
    }

    @Override
    protected boolean onLevelChange(int level) {
        boolean changed = false;
        boolean paddingChanged = false;

        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            final ChildDrawable r = array[i];
            if (r.drawable.setLevel(level)) {
                changed = true;
            }

            // Update the cached padding for the layer that changed its level.
            if (updatePadding(i, r)) {
                paddingChanged = true;
            }
        }

        if (paddingChanged) {
            onBoundsChange(getBounds());
        }

        return changed;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (!mUpdatingBounds) {
            // Requires at least one layer. Width is forced to the bottom layer's intrinsic width
            // and centered on the requested range. For example, left 100, right 140 and a 60-wide
            // icon give left 100 - (60 - 40) / 2 = 90 and right 150. Height becomes top plus the
            // container's intrinsic height, and the requested bottom is discarded.
            ChildDrawable bottomLayer = state.children[0];
            final int iconWidth = bottomLayer.drawable.getIntrinsicWidth();
            final int targetWidth = right - left;
            left = (int) (left - (iconWidth - targetWidth) / 2.0f);
            right = left + iconWidth;

            bottom = top + getIntrinsicHeight();

            super.setBounds(left, top, right, bottom);
            if (mOverlay != null) {
                // The guard turns any setBounds on this drawable during the overlay update into a
                // no-op, so the two drawables cannot bounce bounds back and forth. The overlay
                // gets the adjusted rectangle, not the one passed in.
                mUpdatingBounds = true;
                mOverlay.setBounds(left, top, right, bottom);
                mUpdatingBounds = false;
            }
        }
    }

    public void setOverlay(Drawable drawable) {
        mOverlay = drawable;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            final ChildDrawable r = array[i];
            // Each layer is inset by its own ChildDrawable insets plus the summed padding of all
            // layers below it. Example: if layer 0 reports left padding 4, layer 1's left edge is
            // bounds.left + r.left + 4.
            r.drawable.setBounds(bounds.left + r.left + left, bounds.top
                    + r.top + top, bounds.right - r.right - right,
                    bounds.bottom - r.bottom - bottom);

            // Accumulate padding for these children.
            left += leftPadding[i];
            right += rightPadding[i];
            top += topPadding[i];
            bottom += bottomPadding[i];
        }
    }

    @Override
    public int getIntrinsicWidth() {
        // -1 means no intrinsic width and is returned when there are no layers. Each candidate
        // adds the cached padding of lower layers, so the result depends on the last updatePadding
        // run.
        int width = -1;
        int padL = 0;
        int padR = 0;

        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            final ChildDrawable r = array[i];
            int w = r.drawable.getIntrinsicWidth() + r.left + r.right + padL + padR;
            if (w > width) {
                width = w;
            }
            // Make sure to include padding for all but the first layer in the
            // intrinsic width calculation.
            padL += leftPadding[i];
            padR += rightPadding[i];
        }

        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        // Same scheme as getIntrinsicWidth along the vertical axis; -1 when there are no layers.
        int height = -1;
        int padT = 0;
        int padB = 0;

        final ChildDrawable[] array = state.children;
        final int N = state.childCount;
        for (int i = 0; i < N; i++) {
            final ChildDrawable r = array[i];
            int h = r.drawable.getIntrinsicHeight() + r.top + r.bottom + padT + padB;
            if (h > height) {
                height = h;
            }
            // Make sure to include padding for all but the first layer in the
            // intrinsic height calculation.
            padT += topPadding[i];
            padB += bottomPadding[i];
        }

        return height;
    }

	/**
     * @param pos   Position of the layer whose padding should be updated.
     * @param layer The ChildDrawable which holds the Drawable whose padding
     *              should be contributed.
     * @return boolean indicating that the padding has changed.
     */
    private boolean updatePadding(int pos, ChildDrawable layer) {
        // mTmpPadding is reused across calls, and its values are copied into the per-index arrays
        // before returning. pos must be below the length that ensureArrays allocated.
        final Rect layerPadding = mTmpPadding;
        layer.drawable.getPadding(layerPadding);

        if (layerPadding.left != leftPadding[pos]
                || layerPadding.top != topPadding[pos]
                || layerPadding.right != rightPadding[pos]
                || layerPadding.bottom != bottomPadding[pos]) {
            leftPadding[pos] = layerPadding.left;
            topPadding[pos] = layerPadding.top;
            rightPadding[pos] = layerPadding.right;
            bottomPadding[pos] = layerPadding.bottom;

            return true;
        }

        return false;
    }

    private void ensureArrays() {
        final int N = this.state.childCount;
        // The arrays only grow. A count equal to or smaller than the current length keeps the
        // existing arrays and their cached values, while a larger count allocates four zero-filled
        // arrays and drops the old values.
        if (leftPadding == null || leftPadding.length < N) {
            leftPadding = new int[N];
            topPadding = new int[N];
            rightPadding = new int[N];
            bottomPadding = new int[N];
        }
    }

    /**
     * 保存图层
     */
    static class ContainerState extends ConstantState {
        /**
         * Layers in draw order; childCount gives how many entries are in use.
         */
        ChildDrawable[] children;
        int childCount;
        private boolean mCheckedConstantState;
        private boolean mIsStateful;
        private boolean mCanConstantState;
        /**
         * getConstantState overwrites changingConfigs with the container's own flags;
         * childChangingConfigs is the OR of the children's flags.
         */
        int changingConfigs;
        int childChangingConfigs;
        private boolean mHaveOpacity = false;
        private int mOpacity;
        private boolean mHaveStateful = false;

        ContainerState(ContainerState orig, LayerContainerDrawable drawable) {
            if (orig != null) {
                final ChildDrawable[] origChildDrawable = orig.children;
                final int N = orig.childCount;
                this.childCount = N;

                children = new ChildDrawable[N];

                changingConfigs = orig.changingConfigs;
                childChangingConfigs = orig.childChangingConfigs;

                for (int i = 0; i < N; i++) {
                    final ChildDrawable r = children[i] = new ChildDrawable();
                    final ChildDrawable or = origChildDrawable[i];
                    // Deep copy: each child is re-created from its own ConstantState, which
                    // canConstantState requires to be non-null. Each new child is bound to the new
                    // owner so its invalidations reach that drawable instead of the original.
                    r.drawable = or.drawable.getConstantState().newDrawable();
                    r.drawable.setCallback(drawable);
                    r.left = or.left;
                    r.top = or.top;
                    r.right = or.right;
                    r.bottom = or.bottom;
                    r.flags = or.flags;
                }

                // Cached opacity and statefulness are carried over rather than recomputed, and the
                // copy is marked shareable because its children came from constant states.
                mHaveOpacity = orig.mHaveOpacity;
                mOpacity = orig.mOpacity;
                mHaveStateful = orig.mHaveStateful;
                mIsStateful = orig.mIsStateful;
                mCanConstantState = mCheckedConstantState = true;
            } else {
                // A null source yields an empty state; the layer constructor fills in the children
                // afterwards.
                childCount = 0;
                children = null;
            }
        }

        @Override
        public Drawable newDrawable() {
            return new LayerContainerDrawable(this);
        }

        @Override
        public int getChangingConfigurations() {
            return changingConfigs | childChangingConfigs;
        }

        public final int computeOpacity() {
            // Computed once and then served from the cache. With no layers the result is
            // TRANSPARENT; otherwise the first child's opacity is folded with each next one
            // through Drawable.resolveOpacity.
            if (!mHaveOpacity) {
                mOpacity = PixelFormat.TRANSPARENT;

                final int N = childCount;
                final ChildDrawable[] drawables = children;
                if (N > 0) {
                    mOpacity = drawables[0].drawable.getOpacity();
                }
                for (int i = 1; i < N; i++) {
                    mOpacity = Drawable.resolveOpacity(mOpacity, drawables[i].drawable.getOpacity());
                }
                mHaveOpacity = true;
            }
            return mOpacity;
        }

        public final boolean computeStateful() {
            // Cached like computeOpacity; becomes true as soon as one child is stateful.
            if (!mHaveStateful) {
                mIsStateful = false;

                final int N = childCount;
                final ChildDrawable[] drawables = children;
                for (int i = 0; i < N; i++) {
                    if (drawables[i].drawable.isStateful()) {
                        mIsStateful = true;
                        break;
                    }
                }

                mHaveStateful = true;
            }

            return mIsStateful;
        }

        public final synchronized boolean canConstantState() {
            final ChildDrawable[] array = children;
            // With a null children array nothing is checked, and the default false is returned
            // without marking the check done. The method is synchronized because a ConstantState
            // can be shared by several drawables.
            if (!mCheckedConstantState && array != null) {
                mCanConstantState = true;
                for (int i = 0, N = childCount; i < N; i++) {
                    if (array[i].drawable.getConstantState() == null) {
                        mCanConstantState = false;
                        break;
                    }
                }
                mCheckedConstantState = true;
            }
            return mCanConstantState;
        }

    }

    static final class ChildDrawable {
        public Drawable drawable;
        /**
         * Insets applied inside the container bounds in onBoundsChange and added to the intrinsic
         * size.
         */
        public int left;
        public int top;
        public int right;
        public int bottom;
        public int flags;
    }

    @Override
    public ConstantState getConstantState() {
        if (state.canConstantState()) {
            // Records this drawable's own changing flags into the shared state before handing it
            // out. Null means some child cannot be re-created, so the container cannot be cloned.
            state.changingConfigs = super.getChangingConfigurations();
            return state;
        }
        return null;
    }
}
