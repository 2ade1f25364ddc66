/*
 * Continuation that rethrows a failed result and otherwise returns the resumed value unchanged;
 * its context comes from the completion.
 */
package app.coroutine.impl;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;

public final class SuspendLambdaA extends ContinuationImpl {
    public SuspendLambdaA(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        return result;
    }
}
