// Stand-in for the Lynx boot SDK's channel base (com.zenlafen.boot.sdk.LynxSdkBase): the game calls the
// boot SDK, which hands each call to the channel the app provides (LynxSdkChannel). Only the members
// the channel overrides or sets are declared.
package com.zenlafen.boot.sdk;

import android.app.Activity;

import java.util.Map;

public abstract class LynxSdkBase {

    /** The platform name the channel reads from its ad config. */
    public String ptName;

    /** Told the outcome of an ad or config request the game made (true: shown / earned / fetched). */
    public abstract static class RewardAdCall {
        public abstract void call(boolean b);
    }

    public abstract void init(Activity activity);

    public abstract void hideAndroidLoading();

    public abstract void showAndroidLoading();

    public abstract void login(boolean autoLogin, Runnable runnable);

    public abstract void getNetConf(RewardAdCall call);

    public abstract int getAdPosType(String adPos);

    public abstract String getAdPosValue(String adPos);

    public abstract boolean rewardAdIsReady();

    public abstract void showTopBanner();

    public abstract void showBanner();

    public abstract void closeBanner();

    public abstract void showComPauseNativeAd(String insAdPos);

    public abstract void openAd(String adPos, RewardAdCall call);

    public abstract void showIntersAdMisTouch(String adPos, RewardAdCall call);

    public abstract void showRewardVideoAd(RewardAdCall rewardAdCall);

    public abstract void showInterstitialAd(RewardAdCall rewardAdCall);

    public abstract void showPrivacyPolicy();

    public abstract void showUserAgreement();

    public abstract void closeNativeAd();

    public abstract void showNativeAd(int top, int left, int width, int height, float alpha);

    public abstract void closeNativeBannerAd();

    public abstract void showNativeBannerAd(int top, int left, int width, int height, float alpha);

    public abstract void closeNativeIconAd();

    public abstract void showNativeIconAd(int top, int left, int width, int height, float alpha);

    public abstract void showTimeNativeAd();

    public abstract void showTimeNativeAdTop(int top);

    public abstract void showExitGame();

    public abstract void showMoreGame();

    public abstract void showSplashAd();

    public abstract void showSplashIntersAd();

    public abstract void onEvent(String key);

    public abstract void onEvent(String key, String value);

    public abstract void onEventObject(String key, Map<String, Object> map);
}
