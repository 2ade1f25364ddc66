/*
 * Wraps RewardAdManager.initChannels in a coroutine block so it can be launched in a coroutine
 * scope. A launch goes through invoke, which makes a copy of the block bound to the supplied
 * continuation and then calls invokeSuspend with unit. The manager, activity and list captured in
 * the constructor reach initChannels unchanged.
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
 * Suspend block that passes the captured channel list to RewardAdManager.initChannels for the captured
 * activity. It completes with unit and never suspends.
 */
public final class InitRewardChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RewardAdManager rewardManager;
    public final Activity activity;
    /**
     * Stored by reference, not copied, so edits to the list before the block runs are what
     * initChannels sees.
     */
    public final List channels;

    public InitRewardChannelsCoroutine(RewardAdManager rewardManager,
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
        return new InitRewardChannelsCoroutine(rewardManager, activity, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitRewardChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure result handed to the block is rethrown before initChannels is reached.
        kotlin.ResultKt.throwOnFailure(result);
        RewardAdManager.initChannels(rewardManager, activity, channels);
        return Unit.INSTANCE;
    }
}
