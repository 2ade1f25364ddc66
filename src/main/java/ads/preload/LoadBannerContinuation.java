/*
 * Holds the saved state of a suspended BannerAdManager.loadBanner call; on resume it records the
 * result, flags the resumption and calls loadBanner again with itself.
 */
package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for BannerAdManager.loadBanner
 */
public final class LoadBannerContinuation extends ContinuationImpl {
    public BannerAdManager adManager;
    public Activity activity;
    public Object result;
    public int label;
    public final BannerAdManager owner;

    public LoadBannerContinuation(BannerAdManager owner,
                                   ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.label |= Integer.MIN_VALUE;
        // Re-enters loadBanner with a null activity and this object as continuation; the flagged
        // label is what marks the call as a resume.
        return this.owner.loadBanner(null, this);
    }
}
