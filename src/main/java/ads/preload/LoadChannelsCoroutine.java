/*
 * Coroutine block that runs NativeAdController.forwardToSuper inside a coroutine scope. A launch
 * goes through invoke, which copies the block onto the caller's continuation and runs
 * invokeSuspend with unit. The controller, activity and list captured at construction are passed
 * straight through, and the work happens synchronously on the thread running the block.
 */
package ads.preload;

import android.app.Activity;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

/**
 * Suspend block that forwards the captured channel list to NativeAdController.forwardToSuper for the
 * captured activity and completes with unit without suspending.
 */
public final class LoadChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdController channelManager;
    public final Activity activity;
    /**
     * Kept by reference, not copied, so later edits by the caller before the block runs reach
     * forwardToSuper.
     */
    public final List channels;

    public LoadChannelsCoroutine(NativeAdController channelManager,
                                 Activity activity,
                                 List channels,
                                 Continuation continuation) {
        super(2, continuation);
        this.channelManager = channelManager;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadChannelsCoroutine(channelManager, activity, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the result is rethrown before forwarding starts.
        kotlin.ResultKt.throwOnFailure(result);
        NativeAdController.forwardToSuper(channelManager, activity, channels);
        return Unit.INSTANCE;
    }
}
