package ads.preload;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AdChannelLoader.showNativeAdLayout
 */
public final class ChannelFetchContinuation extends ContinuationImpl {
    public NativeAdController2 channelManager;
    public Activity activity;
    public FrameLayout.LayoutParams layoutParams;
    public int index;
    public float ratio;
    public Object result;
    /**
     * OR keeps any bits already set and adds only the high bit.
     */
    public int flags;
    public final NativeAdController2 owner;

    public ChannelFetchContinuation(NativeAdController2 owner,
                                    ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.flags |= 0x80000000;
        // Resumes with null, 0 and 0.0f arguments; the layout params, index and ratio must come
        // from this object's fields.
        return this.owner.showNativeAdLayout(null, null, 0, 0.0f, this);
    }
}
