/*
 * Helpers around an ad SDK's listener and ad classes that act only when the init watcher obtained
 * with key 2 reports the app id as not normal. get wraps a listener in the matching proxy from the
 * watch package, passing along its position id. reqStat reports an ad request for a position, with
 * a code chosen by the ad's class. When the watcher reports normal, get returns its argument
 * untouched and reqStat does nothing.
 */
package com.ae.i.k.g;

import com.adsdk.internal.watch.AdWatchers;
import com.adsdk.internal.watch.gdt.proxy.BannerListenerProxy;
import com.adsdk.internal.watch.gdt.proxy.InterstitialListenerProxy;
import com.adsdk.internal.watch.gdt.proxy.NativeExpressListenerProxy;
import com.adsdk.internal.watch.gdt.proxy.NativeListenerProxy;
import com.adsdk.internal.watch.gdt.proxy.RewardVideoListenerProxy;
import com.adsdk.internal.watch.gdt.proxy.SplashListenerProxy;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.vivo.mobilead.util.ReportUtil;

public class GDTAdProxy {
    /**
     * Returns the same type T, so callers can pass the result where the original listener went.
     * Null gives null. Checks run in order and the first matching listener interface wins, so a
     * listener implementing several gets only the first matching proxy; for example, one
     * implementing both the splash and banner listeners is wrapped as splash. Unmatched listeners
     * come back as they are.
     */
    public static <T> T get(T listener, String positionId) {
        if (listener == null) {
            return null;
        }
        if (AdWatchers.getInstance().getInitWatcher(2).isAppIdNormal()) {
            return listener;
        }
        if (listener instanceof SplashADListener) {
            return (T) new SplashListenerProxy((SplashADListener) listener, positionId);
        }
        if (listener instanceof NativeExpressAD.NativeExpressADListener) {
            return (T) new NativeExpressListenerProxy((NativeExpressAD.NativeExpressADListener) listener, positionId);
        }
        if (listener instanceof UnifiedBannerADListener) {
            return (T) new BannerListenerProxy((UnifiedBannerADListener) listener, positionId);
        }
        if (listener instanceof RewardVideoADListener) {
            return (T) new RewardVideoListenerProxy((RewardVideoADListener) listener, positionId);
        }
        if (listener instanceof UnifiedInterstitialADListener) {
            return (T) new InterstitialListenerProxy((UnifiedInterstitialADListener) listener, positionId);
        }
        if (listener instanceof NativeADUnifiedListener) {
            return (T) new NativeListenerProxy((NativeADUnifiedListener) listener, positionId);
        }
        return listener;
    }

    /**
     * A null ad or a normal app id skips reporting. Otherwise the first matching class picks the
     * code and at most one report is sent; an ad of none of these classes sends nothing.
     */
    public static void reqStat(Object ad, String positionId) {
        if (ad == null || AdWatchers.getInstance().getInitWatcher(2).isAppIdNormal()) {
            return;
        }
        if (ad instanceof UnifiedBannerView) {
            ReportUtil.reportGdtAdRequest(positionId, 12);
            return;
        }
        if (ad instanceof UnifiedInterstitialAD) {
            ReportUtil.reportGdtAdRequest(positionId, 13);
            return;
        }
        if (ad instanceof NativeExpressAD) {
            ReportUtil.reportGdtAdRequest(positionId, 10);
            return;
        }
        if (ad instanceof RewardVideoAD) {
            ReportUtil.reportGdtAdRequest(positionId, 8);
            return;
        }
        if (ad instanceof SplashAD) {
            ReportUtil.reportGdtAdRequest(positionId, 7);
            return;
        }
        if (ad instanceof NativeUnifiedAD) {
            ReportUtil.reportGdtAdRequest(positionId, 1);
        }
    }
}
