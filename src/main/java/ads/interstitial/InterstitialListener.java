/*
 * Receives load and show results for one AdSession, which it reaches through the WeakReference in
 * context, so once the session has been collected every callback does nothing. Each callback first
 * updates the session's flags and stored ad, then passes an AdEventCallback or AdErrorCallback to
 * the factory's ifPresent, and finally dispatches an AdEventDispatcher event with the session and
 * loadedAd. Updating state first means forwarded listeners and dispatched events see the new
 * flags. The event codes are 1 for load and show errors, 2 for loaded, 3 for shown, 4 for clicked
 * and 5 for closed.
 */
package ads.interstitial;

import ads.InterstitialAd;

import mediation.InterstitialLoadCallback;

import mediation.InterstitialShowCallback;

import app.ads.flow.AdType;

import app.ads.model.AdOptional;

import app.loader.WeakLoaderFactory;

import app.login.LoginReporter;

import app.media.TaskWrapper;

import events.AdEventDispatcher;

import java.lang.ref.WeakReference;

public final class InterstitialListener extends WeakLoaderFactory implements InterstitialShowCallback, InterstitialLoadCallback {
    public InterstitialListener(AdSession adSession) {
        super(adSession, adSession.scopeHolder.coroutineContext);
    }

    @Override
    public final void onShow() {
        // ready is cleared once the ad is on screen, and showing stays true until onClosed.
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            adSession.ready = false;
            adSession.showing.set(true);
            ((AdOptional)super.factory).ifPresent(new AdEventCallback(adSession, 1));
            AdEventDispatcher.dispatch(3, adSession, adSession.loadedAd);
            LoginReporter.lazyInstance.getValue().onAdShown(AdType.INTERSTITIAL_AD);
        }
    }

    @Override
    public final void onLoadError(TaskWrapper info) {
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            adSession.ready = false;
            // Clearing loading lets the next loadAd call start a new request.
            adSession.loading.set(false);
            ((AdOptional)super.factory).ifPresent(new AdErrorCallback(adSession, info, 0));
            AdEventDispatcher.dispatch(1, adSession, adSession.loadedAd);
        }
    }

    @Override
    public final void onShowError(TaskWrapper info) {
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            adSession.ready = false;
            // A show failure also clears ready and loading, so the session can load again.
            adSession.loading.set(false);
            ((AdOptional)super.factory).ifPresent(new AdErrorCallback(adSession, info, 1));
            AdEventDispatcher.dispatch(1, adSession, adSession.loadedAd);
        }
    }

    @Override
    public final void onClicked() {
        // A click changes no session state, and its AdEventCallback kind 3 falls into the release
        // branch.
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            ((AdOptional)super.factory).ifPresent(new AdEventCallback(adSession, 3));
            AdEventDispatcher.dispatch(4, adSession, adSession.loadedAd);
        }
    }

    @Override
    public final void onLoaded(InterstitialAd loaded) {
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            adSession.ready = true;
            adSession.loading.set(false);
            // show reads this stored ad later; ready and loading are set first, so the session is
            // marked ready before the load is reported.
            adSession.loadedAd.value = loaded;
            ((AdOptional)super.factory).ifPresent(new AdEventCallback(adSession, 0));
            AdEventDispatcher.dispatch(2, adSession, adSession.loadedAd);
        }
    }

    @Override
    public final void onClosed() {
        AdSession adSession = (AdSession) AdOptional.ofNullable(((WeakReference)super.context).get()).value;
        if (adSession != null) {
            // Only showing is cleared; ready stays false from onShow, so a new load is needed
            // before another show.
            adSession.showing.set(false);
            ((AdOptional)super.factory).ifPresent(new AdEventCallback(adSession, 2));
            AdEventDispatcher.dispatch(5, adSession, adSession.loadedAd);
        }
    }
}
