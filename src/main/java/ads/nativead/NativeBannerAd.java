/*
 * Shows a self-render native ad as a banner inside an AdContainerView that each constructor
 * creates and stores in container. show() first checks isReady(). When ready, it hands the
 * container to the ad service as its root, adds it to the object passed as listener (so that
 * object must be a ViewGroup) and calls the service's show; otherwise it reports AD_NOT_READY.
 * release() hides the container and takes it off its parent, so a later show() can add it again.
 * Load, click and error events go to the LoaderCallback in the BannerScopeHolder's listenerRef,
 * and each event is dropped while that slot is empty.
 */
package ads.nativead;

import ad.sdk.RewardAdApi;

import errors.AdError;
import app.ads.flow.Ad;
import app.loader.LoaderCallback;
import app.ads.util.AdMapWrapper;
import app.ads.model.AdOptional;
import app.holder.BannerScopeHolder;

import ads.nativead.view.AdContainerView;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Native banner. adConfig is a BannerScopeHolder whose listenerRef, when set, receives error
 * reports.
 */
public final class NativeBannerAd extends SelfRenderAdBase implements RewardAdApi {
   public final AdOptional container;

   /**
    * Delegates to the five-argument constructor, which supplies a fresh BannerScopeHolder; the
    * flag and marker passed there do not change what is built.
    */
   public NativeBannerAd(Activity activity, AdMapWrapper adSlot, Ad callback, int variant) {
      this(activity, adSlot, callback, false, (byte) 0);
      switch (variant) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 5:
            AdOptional.empty();
            break;
         default:
            AdOptional.empty();
            AdOptional.empty();
            AdOptional.empty();
            AdOptional.empty();
      }
   }

   @Override
   public final BannerScopeHolder getRewardInfo() {
      // The cast holds because every constructor passes a BannerScopeHolder as adConfig.
      return (BannerScopeHolder) super.adConfig;
   }

   @Override
   public final void attach(Ad ad, AdError error) {
      // Forwards the load error together with the listener view; nothing is reported while
      // listenerRef is empty.
      Object reporter = ((BannerScopeHolder) super.adConfig).listenerRef.value;
      if (reporter != null) {
         ((LoaderCallback) reporter).attach(super.listener, error);
      }
   }

   @Override
   public final void release() {
      Object value = this.container.value;
      // Before a container view exists there is nothing to take down.
      if (value != null) {
         View view = (AdContainerView) value;
         view.setVisibility(View.GONE);
         // The view must come off its parent because ViewGroup.addView throws when a child already
         // has a parent, so a repeated show() would otherwise fail.
         ViewParent parent = view.getParent();
         if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
         }
      }
   }

   @Override
   public final void show() {
      if (isReady()) {
         // The ad service draws the loaded ad into this banner's container, put in the banner view.
         ((app.ads.impl.SelfRenderAdImpl) super.adApi.api).adRoot = (AdContainerView) this.container.value;
         ((ViewGroup) super.listener).addView((View) this.container.value);
         super.adApi.api.show();
         return;
      }
      Object reporter = ((BannerScopeHolder) super.adConfig).listenerRef.value;
      if (reporter != null) {
         ((LoaderCallback) reporter).attach(super.listener, AdError.AD_NOT_READY);
      }
   }

   @Override
   public final boolean isShowing() {
      AdOptional container = this.container;
      // View.isShown() is true only while the container and all its ancestors are visible and it
      // is attached to a window, so a released container reads as not showing.
      return container.isPresent() && ((AdContainerView) container.get()).isShown();
   }

   @Override
   public final void onResume() {
      super.adApi.onResume();
   }

   public NativeBannerAd(Activity activity, AdMapWrapper adSlot, Ad callback, boolean unusedFlag, byte unusedMarker) {
      // Builds its own BannerScopeHolder, whose listenerRef starts out empty, so events are
      // dropped until a callback is stored there.
      super(activity, adSlot, new BannerScopeHolder(), callback);
      this.container = AdOptional.empty();
      new ViewGroup.LayoutParams(-1, -1);
      this.container.value = new AdContainerView(activity);
   }

   /** The self-render ad loaded: forwarded to the app's listener. */
   @Override
   public final void detach(Ad ad) {
      Object callback = ((BannerScopeHolder) super.adConfig).listenerRef.value;
      if (callback != null) {
         ((LoaderCallback) callback).detach(super.listener);
      }
   }

   /** The self-render ad was clicked: forwarded to the app's listener. */
   @Override
   public final void release(Ad ad) {
      Object callback = ((BannerScopeHolder) super.adConfig).listenerRef.value;
      if (callback != null) {
         ((LoaderCallback) callback).release(super.listener);
      }
   }

   /** With the banner holder the ad service was given as the listener slot (VivoAdLoader). */
   public NativeBannerAd(Activity activity, AdMapWrapper adSlot, BannerScopeHolder holder, Ad callback) {
      super(activity, adSlot, holder, callback);
      this.container = AdOptional.empty();
      this.container.value = new AdContainerView(activity);
   }
}
