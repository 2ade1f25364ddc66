package ads.preload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AdPreloader.fillQueue
 */
public final class FillQueueContinuation extends ContinuationImpl {
    public AdPreloader manager;
    public Object value;
    public boolean flag;
    public Object result;
    public int label;
    public final AdPreloader owner;

    public FillQueueContinuation(AdPreloader owner,
                             ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.label |= Integer.MIN_VALUE;
        // Re-enters fillQueue with false whatever was passed first; state saved before suspending
        // lives in this object's fields.
        return this.owner.fillQueue(false, this);
    }
}
