/*
 * Continuation that rethrows a failed result and otherwise returns the value unchanged. It runs
 * under the CoroutineContext passed in, not the completion's.
 */
package app.coroutine.impl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.ResultKt;

public final class SuspendLambdaB extends ContinuationImpl {
    public SuspendLambdaB(Continuation completion, CoroutineContext coroutineContext) {
        super(completion, coroutineContext);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
