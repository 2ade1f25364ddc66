/*
 * Keeps the suspended state of NativeAdController.loadNativeAd: an activity, the controller, a
 * Function1 job and an int state, plus the resumed result and label. On resume it re-enters
 * loadNativeAd with null for both leading arguments and itself as continuation.
 */
package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Continuation state for NativeAdController.loadNativeAd
 */
public final class LoadNativeAdContinuation extends ContinuationImpl {
    public Activity activity;
    public NativeAdController channelManager;
    public Function1 job;
    public int state;
    public Object result;
    public int label;
    public final NativeAdController owner;

    public LoadNativeAdContinuation(NativeAdController owner,
                              ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadNativeAd(null, null, this);
    }
}
