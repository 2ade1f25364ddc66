package ads.preload;

import android.app.Activity;

import app.config.LambdaContinuation;
import app.coroutine.Continuation;
import app.functions.CoroutineBlock;
import app.ads.base.CoroutineUnit;
import app.scope.CoroutineScope;

import java.util.List;

/**
 * Suspend block that passes the captured channel list to AdLoader.initChannels for the captured
 * activity. It completes with unit and never suspends.
 */
public final class InitRewardChannelsCoroutine extends LambdaContinuation implements CoroutineBlock {
    public final AdLoader rewardManager;
    public final Activity activity;
    public final List channels;

    public InitRewardChannelsCoroutine(AdLoader rewardManager,
                                       Activity activity,
                                       List channels,
                                       Continuation continuation) {
        super(2, continuation);
        this.rewardManager = rewardManager;
        this.activity = activity;
        this.channels = channels;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // A fresh instance per start reuses the captured loader, activity and list but never the
        // old continuation.
        return new InitRewardChannelsCoroutine(rewardManager, activity, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitRewardChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(CoroutineUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.e_2.m(result);
        AdLoader.initChannels(rewardManager, activity, channels);
        return CoroutineUnit.INSTANCE;
    }
}
