/*
 * Shared base for the self-render ads. The constructor gets the ad service object from
 * AdSdkProvider, keeps it in an AdApiHolder and registers this object in both listener slots of
 * its PairHolder, so the service's callbacks come back to the subclass. Subclasses read their
 * listener slot holder from adConfig and drive the service through adApi. load() starts loading,
 * isReady() gates showing, and getPlacementId() reads from the same holder.
 */
package ads.nativead;

import app.sdk.AdSdkProvider;
import app.ads.flow.Ad;
import app.ads.flow.AdApiHolder;
import app.ads.flow.AdType;
import app.ads.flow.ListenerSlotHolder;
import app.ads.impl.SelfRenderAdImpl;
import app.ads.util.AdMapWrapper;
import app.ads.model.AdOptional;
import app.holder.PairHolder;
import app.loader.LoaderCallback;

import ad.sdk.AdMarkerApi;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.obvavo.ads.SelfRenderAdContainer;

public abstract class SelfRenderAdBase implements Ad, LoaderCallback {
   public final Activity activity;
   public final AdApiHolder adApi;
   public final AdMapWrapper adSlot;
   public final Object adConfig;
   public final AdOptional holder;
   public final Ad listener;

   public SelfRenderAdBase(Activity activity, AdMapWrapper adSlot, ListenerSlotHolder adConfig, Ad listener) {
      this.holder = AdOptional.empty();
      this.activity = activity;
      this.adSlot = adSlot;
      this.adConfig = adConfig;
      this.listener = listener;
      AdApiHolder apiHolder = new AdApiHolder();
      // The holder is handed to the provider and then receives the returned service object in api,
      // so each refers to the other before the listeners are wired.
      AdMarkerApi api = apiHolder.api = AdSdkProvider.getInstance().createSelfRenderAdApi(activity, adSlot, apiHolder);
      this.adApi = apiHolder;
      // The provider must return a SelfRenderAdImpl whose listeners field is a PairHolder;
      // otherwise these casts throw ClassCastException during construction.
      PairHolder listeners = (PairHolder) ((SelfRenderAdImpl) api).listeners;
      listeners.first.value = this;
      listeners.second.value = this;
      AnimatorSet animatorSet = new AnimatorSet();
      ValueAnimator scaleX = ObjectAnimator.ofFloat((Object) null, "scaleX", new float[]{1.0F, 1.2F, 1.0F});
      ValueAnimator scaleY = ObjectAnimator.ofFloat((Object) null, "scaleY", new float[]{1.0F, 1.2F, 1.0F});
      scaleX.setRepeatCount(ValueAnimator.INFINITE);
      scaleY.setRepeatCount(ValueAnimator.INFINITE);
      animatorSet.setDuration(1500L);
      animatorSet.play(scaleX).with(scaleY);
   }

   public final SelfRenderAdContainer inflateContainer(int layoutId) {
      LayoutInflater layoutInflater = this.activity.getLayoutInflater();
      // Inflating with a null root attaches nothing to a parent and leaves the root element's
      // layout params unapplied; callers get null when the layout's root view is not a
      // SelfRenderAdContainer.
      AdOptional inflated = AdOptional.ofNullable(layoutInflater.inflate(layoutId, null));
      AdOptional container;
      if (!inflated.isPresent()) {
         container = AdOptional.empty();
      } else {
         View view = (View) inflated.value;
         container = AdOptional.ofNullable(view instanceof SelfRenderAdContainer ? (SelfRenderAdContainer) view : null);
      }

      return (SelfRenderAdContainer) container.value;
   }

   @Override
   public final AdType getAdType() {
      AdType defaultType = AdType.NATIVE_INTERS_AD;
      // Looks up "adType" in the slot map, passing NATIVE_INTERS_AD as the default.
      return this.adSlot.get(defaultType, "adType");
   }

   @Override
   public final boolean getMisTouch() {
      return false;
   }

   @Override
   public final String getPlacementId() {
      return this.adApi.getPlacementId();
   }

   @Override
   public void pause() {
   }

   /** Loads the self-render ad from the ad service; its result reaches this object (both listener slots). */
   @Override
   public void load() {
      this.adApi.api.load();
   }

   @Override
   public final boolean isReady() {
      // NativeBannerAd.show() checks this before it adds its container and shows.
      return this.adApi.isReady();
   }
}
