package ads.preload;

import android.app.Activity;

import app.config.LambdaContinuation;
import app.coroutine.Continuation;
import app.functions.CoroutineBlock;
import app.ads.base.CoroutineUnit;
import app.scope.CoroutineScope;

import java.util.List;

/**
 * Suspend block that hands the channel list to BannerAdManager.dispatchSuper for the captured
 * activity. It never suspends.
 */
public final class InitChannelsCoroutine extends LambdaContinuation implements CoroutineBlock {
    public final BannerAdManager adManager;
    public final Activity activity;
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
        // The same list reference goes to the new instance, so changes the caller makes before the
        // block runs are seen here.
        return new InitChannelsCoroutine(adManager, activity, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((InitChannelsCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(CoroutineUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.e_2.m(result);
        BannerAdManager.dispatchSuper(adManager, activity, channels);
        return CoroutineUnit.INSTANCE;
    }
}
