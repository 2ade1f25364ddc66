package app.coroutine.impl;

import app.config.ContinuationImpl;
import app.coroutine.Continuation;
import app.coroutine.CoroutineContextElement;

import com.bumptech.glide.e_2;

public final class SuspendLambdaB extends ContinuationImpl {
    /**
     * Unlike SuspendLambdaA, this passes an explicit coroutine context up to ContinuationImpl
     * along with the completion.
     */
    public SuspendLambdaB(Continuation completion, CoroutineContextElement coroutineContext) {
        super(completion, coroutineContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        e_2.m(result);
        return result;
    }
}
