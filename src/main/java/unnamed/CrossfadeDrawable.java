/*
 * Fades a second layer in over a first one, driven by the frame clock. startFade arms the
 * animation, and each draw derives the layer-1 alpha from elapsed uptime. draw keeps invalidating
 * itself until the duration has passed, and resetFade returns to showing layer 0 alone. Layer
 * setup, callbacks and bounds come from LayerContainerDrawable, and draw reads the first two
 * entries of its children array.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public final class CrossfadeDrawable extends LayerContainerDrawable
        implements Drawable.Callback {
    private CrossfadeState mState;
    private boolean mStarted;
    private long mStartTime;
    /**
     * 2 is idle, and draw treats it as finished. startFade sets 0, the first draw stamps the clock
     * and moves to 1, and state 1 interpolates until elapsed time reaches mDuration.
     */
    private int mAnimState = 2;

    private int mFrom;
    private int mTo;
    private int mDuration;

    private CrossfadeDrawable(CrossfadeState state, Drawable... layers) {
        super(state, layers);
        // mState keeps the object passed in, while the inherited state field holds the copy that
        // createState made from it.
        mState = state;
    }

    public CrossfadeDrawable(Drawable... layers) {
        this(new CrossfadeState(null, null), layers);
    }

    CrossfadeDrawable() {
        this(new CrossfadeState(null, null));
    }

    private CrossfadeDrawable(CrossfadeState state) {
        super(state);
        mState = state;
    }

    @Override
    final ContainerState createState(ContainerState orig) {
        return new CrossfadeState((CrossfadeState) orig, this);
    }


    public final void startFade(int duration) {
        mFrom = 0;
        mTo = 255;
        mState.mAlpha = 0;
        mState.mOriginalDuration = mDuration = duration;
        mStarted = false;
        mAnimState = 0;
        invalidateSelf();
    }

    public final void resetFade() {
        mState.mAlpha = 0;
        mAnimState = 2;
        invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        CrossfadeState st = mState;

        boolean done = false;
        switch (mAnimState) {
            case 0:
                mStartTime = SystemClock.uptimeMillis();
                mAnimState = 1;
                break;
            case 1:
                // A negative start time falls through to default and ends the fade. Example:
                // mDuration 200 with 50 ms elapsed gives 0.25, so alpha is 0 + 0.25 * 255 = 63
                // after truncation. From 200 ms on, alpha is capped at 255 and done is set.
                if (mStartTime >= 0) {
                    float normalized = (float) (SystemClock.uptimeMillis() - mStartTime)
                            / mDuration;
                    done = normalized >= 1.0f;
                    normalized = Math.min(normalized, 1.0f);
                    st.mAlpha = (int) (mFrom + normalized * (mTo - mFrom));
                    break;
                }
            default:
                done = true;
                break;
        }
        final int alpha = st.mAlpha;
        // When mCrossFade is false, layer 0 is not faded out. Alpha is reset to 255 after drawing
        // because setAlpha persists on the layer.
        final boolean crossFade = st.mCrossFade;
        final ChildDrawable[] array = state.children;

        Drawable d = array[0].drawable;
        if (crossFade) d.setAlpha(255 - alpha);
        d.draw(canvas);
        if (crossFade) d.setAlpha(255);

        // At alpha 0 layer 1 is skipped, so an idle or freshly reset drawable shows layer 0 only.
        if (alpha > 0) {
            d = array[1].drawable;
            d.setAlpha(alpha);
            d.draw(canvas);
            d.setAlpha(255);
        }

        if (!done) invalidateSelf();
    }


    static final class CrossfadeState extends ContainerState {
        int mAlpha = 0;
        int mOriginalDuration;

        CrossfadeState(CrossfadeState orig, CrossfadeDrawable owner) {
            super(orig, owner);
        }

        @Override
        public final Drawable newDrawable() {
            return new CrossfadeDrawable(this);
        }

        @Override
        public final int getChangingConfigurations() {
            return changingConfigs;
        }

        boolean mCrossFade;
    }
}
