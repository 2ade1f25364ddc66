package app.ads.flow;

import android.app.Activity;
import ads.nativead.view.AdContainerView;

import app.ads.util.AdMapWrapper;
import app.sdk.AdSdkProvider;

/**
 * Holder of one banner ad: the view the banner is put in. It asks the ad service for its ad when
 * it is made, and is itself an Ad that hands every call to that ad.
 */
public class BannerAdHolder extends AdContainerView implements Ad, AdViewContainer {
    public final Activity activity;
    public final AdMapWrapper params;
    public Ad ad;

    public BannerAdHolder(Activity activity, AdMapWrapper params) {
        super(activity);
        this.activity = activity;
        this.params = params;
        this.ad = AdSdkProvider.getInstance().createBannerAdApi(activity, params, this);
    }

    @Override
    public String getPlacementId() {
        return ad.getPlacementId();
    }

    @Override
    public AdType getAdType() {
        return ad.getAdType();
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public boolean getMisTouch() {
        return ad.getMisTouch();
    }

    @Override
    public void load() {
        ad.load();
    }

    @Override
    public void show() {
        ad.show();
    }

    @Override
    public boolean isShowing() {
        return ad.isShowing();
    }

    @Override
    public void pause() {
        ad.pause();
    }

    @Override
    public void onResume() {
        ad.onResume();
    }

    @Override
    public void release() {
        ad.release();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }
}
