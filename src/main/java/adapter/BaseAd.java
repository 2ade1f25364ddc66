package adapter;

import android.app.Activity;

import adimpl.AbstractAd;
import app.ads.flow.Ad;
import app.ads.model.AdOptional;
import app.ads.util.AdMapWrapper;
import app.holder.InterstitialScopeHolder;

/**
 * adimpl.AbstractAd under the names AdSession reads its state by: extras (the placement's
 * parameters), scopeHolder (the holder whose slot keeps the app's listener), listenerHolder (the
 * SDK callback slot), loadedAd (the ad the SDK loaded) and ad (the Ad its listener is told of).
 */
public abstract class BaseAd extends AbstractAd {
    public final AdMapWrapper extras;
    public final InterstitialScopeHolder scopeHolder;
    public final AdOptional listenerHolder;
    public final AdOptional loadedAd = AdOptional.create();
    public final Ad ad;

    public BaseAd(Activity activity, AdMapWrapper adParams, Ad adContainer, InterstitialScopeHolder holder) {
        super(activity, adParams, adContainer, holder);
        extras = adParams;
        scopeHolder = holder;
        listenerHolder = adListenerHolder;
        ad = adContainer;
    }

    /** Asks the SDK for an ad. */
    public abstract void loadAd();

    @Override
    public void load() {
        loadAd();
    }

    /** The subclass shows through show() itself. */
    @Override
    public void showAd() {
        show();
    }
}
