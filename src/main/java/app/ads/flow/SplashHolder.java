package app.ads.flow;

import android.app.Activity;

import app.ads.util.AdMapWrapper;
import app.sdk.AdSdkProvider;

/**
 * Holder of one splash ad; it asks the ad service for its ad when it is made. A splash ad shows
 * itself once it has loaded.
 */
public class SplashHolder extends AdHolder {
    public final Activity activity;
    public final AdMapWrapper params;

    public SplashHolder(Activity activity, AdMapWrapper params) {
        this.activity = activity;
        this.params = params;
        this.ad = AdSdkProvider.getInstance().createSplashAdApi(activity, params, this);
    }
}
