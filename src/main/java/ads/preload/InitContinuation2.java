package ads.preload;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for AdPreloader.fillQueue
 */
public final class InitContinuation2 extends ContinuationImpl {
    public AdPreloader manager;
    public Object value;
    public boolean flag;
    public Object result;
    public int flags;
    public final AdPreloader owner;

    public InitContinuation2(AdPreloader owner,
                             ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // marks the call as resuming a suspended invocation
        this.flags |= 0x80000000;
        // Re-enters fillQueue with false whatever was passed first; state saved before suspending
        // lives in this object's fields.
        return this.owner.fillQueue(false, this);
    }
}
