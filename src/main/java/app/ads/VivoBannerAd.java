/*
 * Banner ad that receives express-ad load, render, click, show and close callbacks. It stores the
 * loaded ad in adStateHolder and forwards each event to the BannerAdListener in the
 * BannerScopeHolder when one is set. After loading, the ad goes into the AdContainerView at once
 * if that view is attached to a window; otherwise an AdAttachListener waits for the attach.
 * attachWhenReady hands the ad to AdCallbackWrapper kind 0 for layout, and release destroys the ad
 * and empties the container.
 */
package app.ads;

import app.ads.flow.Ad;
import app.ads.flow.ListenerSlotHolder;
import ads.nativead.view.AdContainerView;

import android.app.Activity;
import android.view.View;

import ad.sdk.AdBaseListener;

import com.obvavo.vivoAdapter.ad.VivoAdLoader;

import app.ads.util.AdMapWrapper;

import errors.AdError;

import express.ExpressAd;

import java.util.Objects;

import ads.preload.BannerAdListener;

import app.media.TaskWrapper;

import app.holder.BannerScopeHolder;

/**
 * Banner 广告.
 */
public final class VivoBannerAd extends BaseVivoAd implements AdBaseListener {

  public VivoBannerAd(Activity activity, AdMapWrapper adReqParams, Ad adContainer, ListenerSlotHolder holder) {
    super(activity, adReqParams, adContainer, holder);
  }

  @Override
  public final BannerScopeHolder getAdCallback() {
    return (BannerScopeHolder) holder;
  }

  @Override
  public final void showAd() {
    // Nothing to do: the banner is put on screen as soon as it has loaded (onLoaded).
  }

  @Override
  public final boolean getMisTouch() {
    return super.getMisTouch();
  }

  /**
   * 广告加载成功
   *
   * @param expressAd {@link ExpressAd}
   */
  @Override
  public final void onLoaded(ExpressAd expressAd) {
    // Clearing loading lets requestAd send a new request; if it stayed set, later loads would be
    // skipped.
    loading.set(false);
    ready = true;
    adStateHolder.value = expressAd;
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      ((BannerAdListener) adListener).onAdLoaded(adContainer);
    }
    // isReady also needs the base class to report ready. When it does not, the listener gets
    // AdError.NOT_READY, even though the ad was just stored.
    if (isReady()) {
      View adRoot = (AdContainerView) adContainer;
      if (adRoot.isAttachedToWindow()) {
        attachWhenReady();
        Objects.toString(getAdType());
      } else {
        Objects.toString(getAdType());
        adRoot.addOnAttachStateChangeListener(new AdAttachListener(this));
      }
    } else {
      Object failedListener = callbackHolder.listenerHolder.value;
      if (failedListener != null) {
        ((BannerAdListener) failedListener).onAdFailed(adContainer, AdError.NOT_READY);
      }
    }
  }

  /**
   * 广告点击
   */
  @Override
  public final void onAdClick() {
    // Clicking, showing and closing all clear ready, so the same loaded ad is not treated as ready
    // to show again.
    ready = false;
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      ((BannerAdListener) adListener).onAdClicked(adContainer);
    }

  }

  /**
   * 广告关闭
   */
  @Override
  public final void onClosed() {
    ready = false;
    // release runs before the listener is told, so the listener already sees an empty container.
    release();
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      ((BannerAdListener) adListener).onAdClosed(adContainer);
    }
  }

  /**
   * 创建广告失败回调
   *
   * @param error 创建失败返回的错误{@link TaskWrapper}
   */
  @Override
  public final void onLoadFailed(TaskWrapper error) {
    loading.set(false);
    ready = false;
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      // The error is built from the code and message only when a listener exists to receive it.
      AdError adError =VivoAdLoader.buildVivoAdError(error.getErrorCode(), error.getErrorMessage());
      ((BannerAdListener) adListener).onAdFailed(adContainer, adError);
    }
  }

  /**
   * 广告渲染失败回调
   *
   * @param error 渲染失败返回的错误{@link TaskWrapper}
   */
  @Override
  public final void onRenderFailed(TaskWrapper error) {
    loading.set(false);
    ready = false;
    // A render failure also destroys the held ad and empties the container, unlike a load failure.
    release();
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      AdError adError =VivoAdLoader.buildVivoAdError(error.getErrorCode(), error.getErrorMessage());
      ((BannerAdListener) adListener).onAdFailed(adContainer, adError);
    }
  }

  /**
   * 广告展示
   */
  @Override
  public final void onAdShow() {
    ready = false;
    BannerScopeHolder callbackHolder=(BannerScopeHolder) holder;
    Object adListener = callbackHolder.listenerHolder.value;
    if (adListener != null) {
      ((BannerAdListener) adListener).onAdDisplayed(adContainer);
    }
  }

  @Override
  public final void release() {
    // Once the ad is destroyed, the holder is emptied, so a second call only clears the container
    // again.
    Object expressAd = adStateHolder.value;
    if (expressAd != null) {
      ((ExpressAd) expressAd).destroy();
      adStateHolder.value = null;
    }
    ((AdContainerView) adContainer).removeAllViews();
  }

  /**
   * 清空广告容器，并在有已加载的广告时将其放入容器
   */
  public final void attachWhenReady() {
    ((AdContainerView) adContainer).removeAllViews();
    // The container is cleared first so that it holds at most the one current ad. The kind 0
    // wrapper then runs only when an ad is held.
    AdCallbackWrapper uiRunnable = new AdCallbackWrapper(0, this);
    adStateHolder.ifPresent(uiRunnable);
  }


}
