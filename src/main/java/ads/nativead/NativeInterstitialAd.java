package ads.nativead;

import ad.sdk.AdBaseListener;
import ads.preload.AbstractInterstitialListener;

import errors.AdError;
import app.ads.flow.Ad;
import app.ads.flow.ListenerSlotHolder;
import app.ads.impl.SelfRenderAdImpl;
import app.ads.util.AdMapWrapper;
import app.holder.NativeInterstitialScopeHolder;
import app.loader.LifecycleLoaderCallback;
import app.loader.LoaderCallback;

import android.app.Activity;

/**
 * Native ad shown as an interstitial. The value in adConfig's coroutineContext, when present, is
 * the interstitial listener that receives events.
 */
public final class NativeInterstitialAd extends SelfRenderAdBase implements AdBaseListener, LifecycleLoaderCallback {
   @Override
   public final NativeInterstitialScopeHolder getAdCallback() {
      return (NativeInterstitialScopeHolder) super.adConfig;
   }

   @Override
   public final void attach(Ad ad, AdError error) {
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((LoaderCallback) callback).attach(super.listener, error);
      }
   }

   @Override
   public final void release() {
      Object pending = ((SelfRenderAdImpl) super.adApi.api).nativeAdRef.value;
      if (pending != null) {
         // The shown native ad is used up by the close.
         ((SelfRenderAdImpl) super.adApi.api).nativeAdRef.value = null;
      }

      // The ad's views come off the screen through the ad service (the holder is no view container).
      super.adApi.api.release();
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((AbstractInterstitialListener) callback).onAdClose(super.listener);
      }
   }

   /** The self-render ad loaded: forwarded to the app's listener. */
   @Override
   public final void detach(Ad ad) {
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((LoaderCallback) callback).detach(super.listener);
      }
   }

   /** The self-render ad was clicked: forwarded to the app's listener. */
   @Override
   public final void release(Ad ad) {
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback != null) {
         ((LoaderCallback) callback).release(super.listener);
      }
   }

   /** Shows the loaded ad through the ad service; its show and close come back as onResume / onPause. */
   @Override
   public final void show() {
      super.adApi.api.show();
   }

   /** The ad service showed the ad: forwarded to the app's listener. */
   @Override
   public final void onResume(Ad ad) {
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback instanceof LifecycleLoaderCallback) {
         ((LifecycleLoaderCallback) callback).onResume(super.listener);
      }
   }

   /** The ad service closed the ad: forwarded to the app's listener. */
   @Override
   public final void onPause(Ad ad) {
      Object callback = ((NativeInterstitialScopeHolder) super.adConfig).coroutineContext.value;
      if (callback instanceof LifecycleLoaderCallback) {
         ((LifecycleLoaderCallback) callback).onPause(super.listener);
      }
   }

   @Override
   public final void onResume() {
      super.adApi.onResume();
   }

   public NativeInterstitialAd(Activity activity, AdMapWrapper adSlot, ListenerSlotHolder adConfig, Ad listener) {
      super(activity, adSlot, adConfig, listener);
   }

   /** With a fresh NativeInterstitialScopeHolder as the listener slot (how the ad service builds it). */
   public NativeInterstitialAd(Activity activity, AdMapWrapper adSlot, Ad listener) {
      this(activity, adSlot, new NativeInterstitialScopeHolder(), listener);
   }
}
