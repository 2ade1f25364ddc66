package app.coroutine.impl;

import app.config.BaseContinuation;
import app.coroutine.Continuation;

import com.bumptech.glide.e_2;

public final class SuspendLambdaA extends BaseContinuation {
    public SuspendLambdaA(Continuation completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        e_2.m(result);
        return result;
    }
}
