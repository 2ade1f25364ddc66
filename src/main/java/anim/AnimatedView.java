/*
 * Abstract LayerView subclass that can hold a ValueAnimator and stops it when the view is detached
 * from its window.
 */
package anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

public abstract class AnimatedView extends LayerView {

    public ValueAnimator mValueAnimator;

    public AnimatedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final ValueAnimator getMValueAnimator() { return mValueAnimator; }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ValueAnimator valueAnimator = mValueAnimator;
        // With no animator set, nothing is stopped, and clearAnimation is skipped as well.
        if (valueAnimator == null) {
            return;
        }

        clearAnimation();

        // The animator is both cancelled and ended, so it is stopped by the time detaching
        // finishes.
        valueAnimator.cancel();
        valueAnimator.end();

        valueAnimator.getRepeatMode();

    }

    public final void setMValueAnimator(ValueAnimator valueAnimator) {
        this.mValueAnimator = valueAnimator;
    }
}
