/*
 * Coroutine block that turns an AdChannelGameDTO into a BannerAdHolder for the captured activity,
 * with BannerAdManager.buildParams supplying the parameter map. invoke copies the block onto the
 * given continuation and runs its body at once. Nothing suspends, so the holder is returned
 * directly, and a new one is built on each run.
 */
package ads.preload;

import android.app.Activity;

import app.ads.flow.BannerAdHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import app.ads.util.AdMapWrapper;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend block: builds the channel ad params and wraps them in a load result
 */
public final class FetchChannelAdCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BannerAdManager adManager;
    public final AdChannelGameDTO gameDto;
    public final Activity activity;

    public FetchChannelAdCoroutine(Activity activity,
                                   BannerAdManager adManager,
                                   AdChannelGameDTO gameDto,
                                   Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.adManager = adManager;
        this.gameDto = gameDto;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each create yields a new instance holding the same activity, manager and DTO; the first
        // argument is unused.
        return new FetchChannelAdCoroutine(activity, adManager, gameDto, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((FetchChannelAdCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows when resumed with a failure result, so no holder is built after an upstream
        // error.
        kotlin.ResultKt.throwOnFailure(result);
        AdMapWrapper params = adManager.buildParams(gameDto);
        return new BannerAdHolder(activity, params);
    }
}
