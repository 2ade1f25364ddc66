package ads.nativead;

import ad.sdk.AdBaseListener;
import ads.preload.BannerAdListener;

import app.ads.error.AdError;
import app.ads.flow.Ad;
import app.ads.flow.AdViewContainer;
import app.ads.flow.ServiceMarkerB;
import app.ads.impl.SelfRenderAdImpl;
import app.ads.util.AdMapWrapper;
import app.holder.ScopeHolderA;

import android.app.Activity;

import net.jalvovia.StringFormat;

/**
 * Native ad shown as an interstitial. The value in adConfig's coroutineContext, when present, is
 * the BannerAdListener that receives events.
 */
public final class NativeInterstitialAd extends SelfRenderAdBase implements AdBaseListener {
   @Override
   public final ScopeHolderA getAdCallback() {
      return (ScopeHolderA) super.adConfig;
   }

   @Override
   public final void onAdError(Ad ad, AdError error) {
      Object callback = ((ScopeHolderA) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((BannerAdListener) callback).onAdError(super.listener, error);
      }
   }

   @Override
   public final void release() {
      Object pending = ((SelfRenderAdImpl) super.adApi.api).nativeAdRef.value;
      if (pending != null) {
         StringFormat.fail(pending);
         throw null;
      }

      ((AdViewContainer) super.listener).removeAllViews();
      Object callback = ((ScopeHolderA) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((BannerAdListener) callback).onAdClosed(super.listener);
      }
   }

   @Override
   public final void onResume() {
      super.adApi.onResume();
   }

   public NativeInterstitialAd(Activity activity, AdMapWrapper adSlot, ServiceMarkerB adConfig, Ad listener) {
      super(activity, adSlot, adConfig, listener);
   }
}
