/*
 * Extends the Unity player activity to publish the live instance through a static field and to
 * hold ad-related flags that other code sets through public setters. onCreate stores the instance
 * only after the superclass has run, so the static reference stays null until the first activity
 * is created. The other lifecycle overrides defer to the superclass, and the network check queries
 * the connectivity service each time it is called.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.FrameLayout;

import java.util.Timer;

public class CustomUnityPlayerActivity extends UnityPlayerActivity {
    /**
     * Read by UnityCallAndroid.DoVibrator to decide whether to vibrate on the UI thread. It is
     * never cleared here, so it keeps the most recently created instance.
     */
    public static CustomUnityPlayerActivity currentActivity;
    private static final String TAG = "UnitySplash";
    private boolean isRemovedSpAd = false;
    private boolean isShowingSpAd = false;
    public boolean isPlayingRewardAdOrInsertAd = false;

    FrameLayout frameLayout;
    SharedPreferences sharedPreferences;
    Boolean isFirstOpen;
    Boolean tpIsInit;
    Timer splashTimer;
    Boolean needShowSplashAd;
    boolean isAuthorizationShowed;
    boolean isUseEEA;
    boolean isUseTestDeivce;
    boolean isResetUMP;
    boolean delayInitAds;

    boolean isBreakUMP;

    public CustomUnityPlayerActivity() {
        isFirstOpen = true;
        tpIsInit = false;
        splashTimer = null;
        needShowSplashAd = true;
        isAuthorizationShowed = false;
        isUseEEA = false;
        isUseTestDeivce = false;
        isResetUMP = false;
        delayInitAds = false;
        isBreakUMP = false;
    }

    /**
     * Returns false when there is no active network. Otherwise it returns isAvailable of the
     * active network, which differs from the isConnected check used by
     * UnityCallAndroid.GetNetwork.
     */
    public boolean IsNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        } else {
            return false;
        }
    }

    public void IsPlayingRewardAdOrInsertAd(boolean flag){
        isPlayingRewardAdOrInsertAd = flag;
    }

    public void IsRemovedSpAd(boolean flag){
        isRemovedSpAd = flag;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
