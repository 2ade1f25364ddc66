/*
 * Wraps one interstitial ad. loadAd starts an asynchronous request on the main thread, and
 * InterstitialListener callbacks later fill loadedAd and update the ready, loading and showing
 * flags; show then presents the stored ad. The loading flag keeps loads from overlapping. It is
 * set here and cleared by the listener when a load succeeds or fails.
 */
package ads.interstitial;

import com.bumptech.glide.DeviceUtilsKt;

import com.bumptech.glide.GlideUtils;

import ads.InterstitialAd;

import judge.MisJudgeManager;

import ad.sdk.VideoAdApi;

import adapter.BaseAd;

import app.ads.flow.InterstitialAdHolder;

import app.ads.flow.AdType;

import app.bridge.DispatchHandler;

import app.ads.util.AdMapWrapper;

import app.ads.model.AdOptional;

import app.holder.InterstitialScopeHolder;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicBoolean;


public final class AdSession extends BaseAd implements VideoAdApi {
    /**
     * Set true by InterstitialListener.onShow and false by onClosed.
     */
    public final AtomicBoolean showing = new AtomicBoolean(false);

    public AdSession(Activity activity, AdMapWrapper adMapWrapper, InterstitialAdHolder params) {
        super(activity, adMapWrapper, params, new InterstitialScopeHolder());
    }

    @Override
    public final InterstitialScopeHolder getVideoInfo() {
        return scopeHolder;
    }

    @Override
    public final void show() {
        Activity owner = activity;
        // A finishing or destroyed activity yields a null value here, so nothing is shown on an
        // activity that is going away.
        AdOptional optional = loadedAd.isPresent() ? (
                AdOptional.ofNullable(owner.isFinishing() || owner.isDestroyed() ? null : loadedAd.value)
            ) : AdOptional.empty();

        InterstitialAd config;
        if ((config=(InterstitialAd)optional.value) != null) {
            MisJudgeManager.instance.register(
                    config,
                    extras.get(Boolean.FALSE, "misJudge"),
                    AdType.INTERSTITIAL_AD
            );
            InterstitialListener listener = new InterstitialListener(this);
            // The activity is stored on the ad just before showAd, so the ad is shown over this
            // session's activity.
            config.activityHolder.set(owner);
            config.showAd(new DispatchHandler(12, listener));
        }
    }

    @Override
    public final AdType getAdType() {
        return extras.get(AdType.INTERSTITIAL_AD, "adType");
    }

    @Override
    public final boolean getMisTouch() {
        return false;
    }

    @Override
    public final void destroy() {}

    @Override
    public final void loadAd() {
        // Returns at once while a load is in flight; the flag is cleared only by
        // InterstitialListener when a load succeeds or fails or a show fails.
        if (loading.get()) return;
        listenerHolder.value = new InterstitialListener(this);
        if (listenerHolder.value != null) {
            loading.set(true);
            // The placement id is mapped through the registry's positionId before it is put on the
            // request.
            String placementId = GlideUtils.getLazyRegistry().positionId(getPlacementId());
            InterstitialListener callback = new InterstitialListener(this);
            DispatchHandler request = new DispatchHandler(7);
            request.setKind(3);
            request.setPlacementId(placementId);
            // The load request (kind 3, mapped placement) goes to the main thread, paired with a
            // handler wrapping a fresh listener that will receive onLoaded or onLoadError.
            DeviceUtilsKt.dispatchOnMainThread(request, new DispatchHandler(9, callback));
        }
    }
}
