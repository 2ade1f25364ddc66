/*
 * Base for express ads. requestAd sends one load request on the main thread, with the ad itself as
 * the listener, and the shared loading flag keeps requests from overlapping. The shown subclass
 * clears that flag in its load and failure callbacks. adStateHolder holds the loaded express ad,
 * and isReady requires it on top of the base readiness check.
 */
package app.ads;

import com.bumptech.glide.DeviceUtilsKt;

import com.bumptech.glide.GlideUtils;

import app.ads.flow.Ad;
import app.ads.flow.ListenerSlotHolder;

import adimpl.AbstractAd;

import android.app.Activity;

import app.ads.util.AdMapWrapper;
import app.ads.model.AdOptional;

import express.ExpressAdListener;
import express.ExpressMediaListener;

import java.util.concurrent.atomic.AtomicBoolean;

import app.media.TaskWrapper;

import app.bridge.DispatchHandler;


public abstract class BaseVivoAd extends AbstractAd implements ExpressAdListener, ExpressMediaListener {
  public final AdOptional adStateHolder =AdOptional.empty();

  public BaseVivoAd(Activity activity, AdMapWrapper adReqParams, Ad adContainer, ListenerSlotHolder holder) {
    super(activity, adReqParams, adContainer, holder);
    // The ad itself hears the result of its express-ad requests.
    adListenerHolder.value = this;
  }

  @Override
  public final boolean isReady() {
    return super.isReady() && adStateHolder.isPresent();
  }

  /**
   * 加载广告
   */
  public void load() {
    requestAd();
  }

  /**
   * 加载广告
   */
  public final void requestAd() {
    AtomicBoolean loading = this.loading;
    // A call made while a request is pending returns at once. The flag stays set until a load
    // callback clears it, so without those callbacks every later load is ignored.
    if (loading.get()) {
      return;
    }
    loading.set(true);
    // The placement id is mapped through the registry's positionId before it goes into the
    // request.
    String mappedId = GlideUtils.getLazyRegistry().positionId(getPlacementId());
    Object listenerValue = adListenerHolder.value;
    ExpressAdListener adListener = (ExpressAdListener) (listenerValue == null ? null : listenerValue);
    DispatchHandler request = new DispatchHandler(7);
    request.putInt(0);
    request.putString(mappedId);
    DeviceUtilsKt.dispatchOnMainThread(request, new TaskWrapper(9, adListener));
  }

  @Override
  public final void onDestroy() {
    ready = false;
  }
}
