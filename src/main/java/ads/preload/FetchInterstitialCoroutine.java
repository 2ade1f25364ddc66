/*
 * Coroutine block that produces a NativeAdHolder from a game DTO, asking NativeAdController for
 * the parameter map. Launchers go through invoke, which binds a copy of the block to their
 * continuation and runs the body immediately with unit. Since the body never suspends, its return
 * value is the finished holder.
 */
package ads.preload;

import android.app.Activity;

import app.ads.flow.NativeAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import app.ads.util.AdMapWrapper;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block that builds channel params from the DTO and wraps them, with the activity, in a
 * new NativeAdHolder in one step.
 */
public final class FetchInterstitialCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NativeAdController channelManager;
    public final AdChannelGameDTO gameDto;
    public final Activity activity;

    public FetchInterstitialCoroutine(Activity activity,
                                      NativeAdController channelManager,
                                      AdChannelGameDTO gameDto,
                                      Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channelManager = channelManager;
        this.gameDto = gameDto;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is ignored; only the captured activity, controller and DTO carry over
        // to the copy.
        return new FetchInterstitialCoroutine(activity, channelManager, gameDto, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchInterstitialCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failure passed in as the result is rethrown here, before buildParams runs.
        kotlin.ResultKt.throwOnFailure(result);
        AdMapWrapper params = channelManager.buildParams(gameDto);
        // A new NativeAdHolder per run; nothing is cached here.
        return new NativeAdHolder(activity, params);
    }
}
