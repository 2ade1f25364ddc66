/*
 * Coroutine body that sends an identifier report for the owning activity with the value 2. create
 * gives each run a fresh instance with the same owner, and invoke creates one and runs it with
 * Unit. It never suspends and returns Unit.
 */
package app.agreement;


import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.identifier.IdentifierReporter;
import agreement.AgreementBaseActivity;

public final class LogoMarkAction extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AgreementBaseActivity owner;

    public LogoMarkAction(AgreementBaseActivity activity, Continuation continuation) {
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
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // throwOnFailure receives the incoming result before the report is sent.
        kotlin.ResultKt.throwOnFailure(obj);
        // LogoHideAction sends the same report with 1; only this number differs.
        IdentifierReporter.report(owner, 2);
        return Unit.INSTANCE;
    }
}
