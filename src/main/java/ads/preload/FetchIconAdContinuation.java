/*
 * Continuation object for NativeIconAdManager.fetchIconAd. The spilled fields keep that function's
 * manager, activity, ad, callback, flag and int across a suspension. result holds the resume value
 * and label holds the point to continue from.
 */
package ads.preload;

import android.app.Activity;

import app.ads.flow.Ad;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class FetchIconAdContinuation extends ContinuationImpl {
    public NativeIconAdManager spilledManager;

    public Activity spilledActivity;

    public Ad spilledAd;

    public Function1 spilledCallback;

    public boolean spilledFlag;

    public int spilledInt;

    public Object result;

    /**
     * label is the suspension point; invokeSuspend sets its sign bit on every resume.
     */
    public int label;

    public final NativeIconAdManager owner;

    public FetchIconAdContinuation(NativeIconAdManager manager, ContinuationImpl completion) {
        super(completion);
        this.owner = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // mark the call as resumed for the state machine
        label |= Integer.MIN_VALUE;
        // Re-enters fetchIconAd with this object as its continuation, so the call picks up from
        // label and the spilled fields.
        return owner.fetchIconAd(null, null, false, null, this);
    }
}
