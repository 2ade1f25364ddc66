/*
 * Coroutine block that builds a reward-video ad for one activity and returns it inside a
 * RewardVideoHolder. A launcher calls invoke, which makes a fresh copy bound to the given
 * continuation and runs invokeSuspend once with unit. The body never suspends, so the filled
 * holder is the immediate result.
 */
package ads.preload;

import android.app.Activity;

import app.ads.flow.RewardVideoHolder;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import app.sdk.AdSdkProvider;
import com.obvavo.ads.core.conf.AdChannelGameDTO;
import app.ads.util.AdMapWrapper;
import kotlinx.coroutines.CoroutineScope;

public final class CreateRewardVideoCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RewardAdManager rewardManager;
    public final AdChannelGameDTO gameDto;
    public final Activity activity;

    public CreateRewardVideoCoroutine(Activity activity,
                                      RewardAdManager rewardManager,
                                      AdChannelGameDTO gameDto,
                                      Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.rewardManager = rewardManager;
        this.gameDto = gameDto;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CreateRewardVideoCoroutine(activity, rewardManager, gameDto, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CreateRewardVideoCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        AdMapWrapper params = rewardManager.buildParams(gameDto);
        // Adds the timeout entry to the map from buildParams before the SDK sees it, so the
        // request carries 5000 under that key.
        params.put("ad_time_out_key", 5000);
        RewardVideoHolder holder = new RewardVideoHolder();
        // The holder goes in as the third argument, and its ad field is assigned only after
        // createRewardVideoAdApi returns.
        holder.ad = AdSdkProvider.getInstance().createRewardVideoAdApi(activity, params, holder);
        return holder;
    }
}
