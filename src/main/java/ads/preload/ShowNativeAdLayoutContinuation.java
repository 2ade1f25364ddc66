/*
 * Holds a suspended NativeAdController.showNativeAdLayout call: the controller, activity, layout
 * params, an int index and a float ratio, along with result and label. Resuming stores the result,
 * flags the label and calls showNativeAdLayout again with null, null, 0 and 0.0f plus itself.
 */
package ads.preload;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for NativeAdController.showNativeAdLayout
 */
public final class ShowNativeAdLayoutContinuation extends ContinuationImpl {
    public NativeAdController channelManager;
    public Activity activity;
    public FrameLayout.LayoutParams layoutParams;
    public int index;
    public float ratio;
    public Object result;
    public int label;
    public final NativeAdController owner;

    public ShowNativeAdLayoutContinuation(NativeAdController owner,
                                    ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.label |= Integer.MIN_VALUE;
        return this.owner.showNativeAdLayout(null, null, 0, 0.0f, this);
    }
}
