package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

/**
 * Continuation state for AdChannelLoader.loadNativeAd
 */
public final class ShowAdContinuation extends ContinuationImpl {
    public Activity activity;
    public NativeAdController2 channelManager;
    public Function1 job;
    public int state;
    public Object result;
    public int flags;
    public final NativeAdController2 owner;

    public ShowAdContinuation(NativeAdController2 owner,
                              ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.flags |= 0x80000000;
        // Resumes with a null activity and loader; the activity, channelManager, job and state
        // fields must carry what the resumed call uses.
        return this.owner.loadNativeAd(null, null, this);
    }
}
