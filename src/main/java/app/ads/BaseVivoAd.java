package app.ads;

import com.bumptech.glide.DeviceUtilsKt;

import com.bumptech.glide.GlideUtils;

import adcore.AdCaller;
import adcore.AdContainer;

import adimpl.AbstractAd;

import android.app.Activity;

import common.AdParams;
import common.OptionalValue;

import express.ExpressAdListener;
import express.ExpressMediaListener;

import java.util.concurrent.atomic.AtomicBoolean;

import app.media.TaskWrapper;

import request.RequestBuilder;

import sdk.SdkConfig;

public abstract class BaseVivoAd extends AbstractAd implements ExpressAdListener, ExpressMediaListener {
  public final OptionalValue adStateHolder =OptionalValue.empty();

  public BaseVivoAd(Activity activity, AdParams adReqParams, AdCaller adCallbackInner, AdContainer adContainer) {
    super(activity, adReqParams, adCallbackInner, adContainer);
  }

  @Override
  public final boolean isReady() {
    // Ready only when the base class agrees and an express ad is held.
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
    // A call while a request is in flight is ignored; in VivoBannerAd, onLoaded, onLoadFailed and
    // onRenderFailed clear the flag.
    if (loading.get()) {
      return;
    }
    loading.set(true);
    Object sdkConfig = SdkConfig.instance;
    String mappedId = GlideUtils.getLazyRegistry().g(getPlacementId());
    Object listenerValue = adListenerHolder.value;
    // The listener may be null when none has been set.
    ExpressAdListener adListener = (ExpressAdListener) (listenerValue == null ? null : listenerValue);
    RequestBuilder request = new RequestBuilder(7);
    request.setFlag(0);
    request.setPlacementId(mappedId);
    DeviceUtilsKt.dispatchOnMainThread(request, new TaskWrapper(9, adListener));
  }

  @Override
  public final void onDestroy() {
    // Only clears ready; the held ad is not destroyed here.
    ready = false;
  }
}
