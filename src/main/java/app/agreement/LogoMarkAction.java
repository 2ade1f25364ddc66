package app.agreement;

import com.bumptech.glide.e_2;

import app.ads.base.CoroutineUnit;
import app.config.SuspendLambda;
import app.coroutine.Continuation;
import app.coroutine.block.CoroutineBlock;
import app.coroutine.scope.CoroutineScope;
import app.identifier.IdentifierReporter;

/**
 * Reports code 2 for the owner through IdentifierReporter; LogoHideAction reports 1 instead.
 */
public final class LogoMarkAction extends SuspendLambda implements CoroutineBlock {

    public final LogoActivity owner;

    public LogoMarkAction(LogoActivity activity, Continuation continuation) {
        super(2, continuation);
        owner = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LogoMarkAction(owner, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        return ((LogoMarkAction) create((CoroutineScope) coroutineScope, (Continuation) obj))
                .invokeSuspend(CoroutineUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // e_2.m receives the incoming result before the report is sent.
        e_2.m(obj);
        IdentifierReporter.report(owner, 2);
        return CoroutineUnit.INSTANCE;
    }
}
