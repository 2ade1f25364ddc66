/*
 * Coroutine block that hands a channel list and an activity to BannerAdManager.dispatchSuper and
 * finishes with unit. invoke binds a fresh copy to the caller's continuation and runs the body
 * straight away. With no suspension point, dispatchSuper runs synchronously on whatever thread
 * executes the block.
 */
package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class InitChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BannerAdManager adManager;
    public final Activity activity;
    /**
     * The list reference is kept as given, not copied, so changes the caller makes before the
     * block runs are what dispatchSuper sees.
     */
    public final List channels;

    public InitChannelsCoroutine(BannerAdManager adManager,
                                 Activity activity,
                                 List channels,
                                 Continuation continuation) {
        super(2, continuation);
        this.adManager = adManager;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new InitChannelsCoroutine(adManager, activity, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        BannerAdManager.dispatchSuper(adManager, activity, channels);
        return Unit.INSTANCE;
    }
}
