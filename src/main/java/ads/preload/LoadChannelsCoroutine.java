package ads.preload;

import android.app.Activity;

import app.config.LambdaContinuation;
import app.coroutine.Continuation;
import app.functions.CoroutineBlock;
import app.ads.base.CoroutineUnit;
import app.scope.CoroutineScope;

import java.util.List;

/**
 * Suspend block that forwards the captured channel list to AdChannelLoader.forwardToSuper for the
 * captured activity and completes with unit without suspending.
 */
public final class LoadChannelsCoroutine extends LambdaContinuation implements CoroutineBlock {
    public final AdChannelLoader channelManager;
    public final Activity activity;
    public final List channels;

    public LoadChannelsCoroutine(AdChannelLoader channelManager,
                                 Activity activity,
                                 List channels,
                                 Continuation continuation) {
        // Arity 2 matches invoke(scope, continuation); the body only casts the scope and never
        // reads it.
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
        return ((LoadChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(CoroutineUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.e_2.m(result);
        AdChannelLoader.forwardToSuper(channelManager, activity, channels);
        return CoroutineUnit.INSTANCE;
    }
}
