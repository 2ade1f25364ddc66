/*
 * Shares one FrameState between Drawable copies: each newDrawable call, with or without Resources,
 * wraps this holder in a new DrawableWrapper, and no changing configurations are reported.
 */
package app.media;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class DrawableStateHolder extends Drawable.ConstantState {
    public final FrameState state;

    public DrawableStateHolder(FrameState state) {
        this.state = state;
    }

    @Override
    public final int getChangingConfigurations() {
        return 0;
    }

    @Override
    public final Drawable newDrawable() {
        return new DrawableWrapper(this);
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        return new DrawableWrapper(this);
    }
}
