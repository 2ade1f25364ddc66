/*
 * Wraps the app's ad controller in two ways. Static methods show interstitial and rewarded ads on
 * the activity stored by init. Instance methods take the activity and a listener on each call. The
 * static reward flow gets no callback, so it records its outcome in a string flag that the game
 * reads with getAdReward and resets with clearAdReward. Both rewarded flows show a toast when no
 * ad is available or when the video was not watched to the end.
 */
package com.game.ads;

import app.ads.flow.AdLaunchController;
import app.media.AppHelper;

import android.app.Activity;
import android.widget.Toast;

import ads.preload.AdEventListener;
import ads.preload.RewardCallback;

import com.game.ads.interfaces.IntersAdListener;
import com.game.ads.interfaces.RewardVideoAdListener;

public class AdSdk {

    /**
     * Created lazily by getInstance on its first call; nothing else assigns it.
     */
    static AdSdk _instance;
    /**
     * Set only by init; the static show methods read it, so init must run before them or they pass
     * a null activity.
     */
    public static Activity mActivity;
    /**
     * "0" means no reward is pending and "1" means a rewarded video finished; it stays "1" until
     * clearAdReward runs, so the game should clear it once it grants the reward.
     */
    public static String mAdReward = "0";

    public static void clearAdReward(){
        mAdReward = "0";
    }
    public static String getAdReward(){
        return mAdReward;
    }

    public static AdSdk getInstance() {
        if (_instance == null) {
            _instance = new AdSdk();
        }
        return _instance;
    }

    public static void setAdReward(){
        mAdReward = "1";
    }
    public static void showIntersAd() {
        AdLaunchController settings = AppHelper.getSettings();
        // All three events are ignored here; the instance overload is the one that passes them on
        // to a listener.
        settings.showInterstitialAd(mActivity, null, new AdEventListener() {
            @Override
            public void onClosed() {

            }

            @Override
            public void onDisplayed() {

            }

            @Override
            public void onFailed() {

            }
        });
    }

    public void init(Activity activity){
        mActivity = activity;
    }


    public static void showVideoAd(){
        AdLaunchController settings = AppHelper.getSettings();
        settings.showRewardAd(mActivity, new RewardCallback() {
            @Override
            public void onFailed() {
                Toast.makeText(mActivity, "暂无广告", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onReward(boolean rewarded) {
                if (rewarded) {
                    // Only sets the flag; the game learns of the reward by polling getAdReward.
                    setAdReward();
                } else {
                    Toast.makeText(mActivity, "播放完整视频才能领取奖励！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showIntersAd(Activity activity, final IntersAdListener listener) {
        AdLaunchController settings = AppHelper.getSettings();
        settings.showInterstitialAd(activity, null, new AdEventListener() {
            @Override
            public void onClosed() {
                listener.onClosed();
            }

            @Override
            public void onDisplayed() {
                listener.onDisplayed();
            }

            @Override
            public void onFailed() {
                listener.onFailed();
            }
        });
    }

    public void showVideoAd(Activity activity, final RewardVideoAdListener listener) {
        AdLaunchController settings = AppHelper.getSettings();
        settings.showRewardAd(activity, new RewardCallback() {
            @Override
            public void onFailed() {
                Toast.makeText(activity, "暂无广告", Toast.LENGTH_SHORT).show();
                listener.onFailed();
            }

            @Override
            public void onReward(boolean rewarded) {
                // A video cut short reaches the listener as onFailed, the same call as when no ad
                // loads, so the listener cannot tell the two apart.
                if (rewarded) {
                    listener.onReward();
                } else {
                    Toast.makeText(activity, "播放完整视频才能领取奖励！", Toast.LENGTH_SHORT).show();
                    listener.onFailed();
                }
            }
        });
    }

}
