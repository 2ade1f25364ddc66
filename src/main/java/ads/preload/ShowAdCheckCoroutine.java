package ads.preload;

import app.ads.flow.InterstitialAd;
import app.coroutine.Continuation;
import app.functions.CoroutineBlock;
import app.config.LambdaContinuation;
import app.ads.base.CoroutineUnit;
import app.scope.CoroutineScope;

/**
 * Suspend block that shows the holder's interstitial only when its ad reports ready, and completes
 * with unit either way.
 */
public final class ShowAdCheckCoroutine extends LambdaContinuation implements CoroutineBlock {
    public final InterstitialAd holder;

    public ShowAdCheckCoroutine(InterstitialAd holder,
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
        return ((ShowAdCheckCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(CoroutineUnit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        com.bumptech.glide.e_2.m(result);
        // If the ad is not ready yet, this is a no-op and nothing is queued for later.
        if (holder.ad.isReady()) {
            holder.show();
        }
        return CoroutineUnit.INSTANCE;
    }
}
