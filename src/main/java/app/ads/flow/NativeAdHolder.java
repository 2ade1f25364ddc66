package app.ads.flow;

import android.app.Activity;

import app.ads.util.AdMapWrapper;
import app.sdk.AdSdkProvider;

/**
 * Holder of one native ad shown in a rectangle or as an interstitial; it asks the ad service for
 * its ad when it is made.
 */
public class NativeAdHolder extends AdHolder {
    public final Activity activity;
    public final AdMapWrapper params;

    public NativeAdHolder(Activity activity, AdMapWrapper params) {
        this.activity = activity;
        this.params = params;
        this.ad = AdSdkProvider.getInstance().createNativeAdApi(activity, params, this);
    }
}
