/*
 * Coroutine block that shows the ad held in a NativeAdHolder, but only when that ad reports ready.
 * invoke copies the block onto the caller's continuation and runs it with unit; it never suspends
 * and finishes with unit.
 */
package ads.preload;

import app.ads.flow.NativeAdHolder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class ShowAdCheckCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdHolder holder;

    public ShowAdCheckCoroutine(NativeAdHolder holder,
                                Continuation completion) {
        super(2, completion);
        this.holder = holder;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ShowAdCheckCoroutine(holder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ShowAdCheckCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        // When isReady is false the block ends without showing or retrying; a caller wanting the
        // ad shown later has to launch it again.
        if (holder.ad.isReady()) {
            holder.show();
        }
        return Unit.INSTANCE;
    }
}
