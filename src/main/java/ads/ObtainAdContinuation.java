/*
 * Keeps the suspended state of AdConfig.obtainAd: the saved config and AdType, the resumed value
 * and the state label.
 */
package ads;

import app.ads.flow.AdType;

/** Suspension state of {@link AdConfig#obtainAd}. */
public final class ObtainAdContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AdConfig savedConfig;
    public AdType savedAdType;
    public Object result;
    public int label;
    public final AdConfig adConfig;

    public ObtainAdContinuation(AdConfig adConfig, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit of label is set; the lower bits that hold the state stay as they are.
        this.label |= Integer.MIN_VALUE;
        return this.adConfig.obtainAd(null, this);
    }
}
