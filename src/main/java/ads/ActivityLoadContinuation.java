/*
 * Keeps the suspended state of AdConfig.loadActivity between resumptions: the saved config and
 * activity, the resumed value and the state label.
 */
package ads;

import android.app.Activity;

/** Suspension state of {@link AdConfig#loadActivity}. */
public final class ActivityLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AdConfig savedConfig;
    public Activity savedActivity;
    public Object result;
    public int label;
    public final AdConfig adConfig;

    public ActivityLoadContinuation(AdConfig adConfig, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label and keeps its low bits, then re-enters loadActivity with a
        // null activity and this object.
        this.label |= Integer.MIN_VALUE;
        return this.adConfig.loadActivity(null, this);
    }
}
