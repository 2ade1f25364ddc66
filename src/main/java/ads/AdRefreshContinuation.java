/*
 * Keeps the suspended state of AdConfig.refresh: the resumed value and the state label, with no
 * saved locals.
 */
package ads;

/** Suspension state of {@link AdConfig#refresh}. */
public final class AdRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final AdConfig adConfig;

    public AdRefreshContinuation(AdConfig adConfig, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.adConfig = adConfig;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the sign bit of label, then re-enters refresh with null arguments, false and this
        // object.
        this.label |= Integer.MIN_VALUE;
        return this.adConfig.refresh(null, null, null, null, null, false, this);
    }
}
