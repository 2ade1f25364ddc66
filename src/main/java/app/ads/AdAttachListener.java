/*
 * Defers placing a loaded banner until its container view reaches a window. On the first attach
 * the listener removes itself from the container, then has the VivoBannerAd run attachWhenReady.
 * Any Throwable thrown there is swallowed, and detaching does nothing.
 */
package app.ads;

import ads.nativead.view.AdContainerView;

import android.view.View;

import java.util.Objects;

public final class AdAttachListener implements View.OnAttachStateChangeListener {
  public final VivoBannerAd adView;
  public AdAttachListener(VivoBannerAd vivoBannerAd) {
    adView =vivoBannerAd;
  }

  @Override
  public final void onViewAttachedToWindow(View v) {
    try {
      VivoBannerAd adView =this.adView;
      ((AdContainerView)adView.adContainer).removeOnAttachStateChangeListener(this);
      Objects.toString(adView.getAdType());
      adView.attachWhenReady();
    } catch (Throwable ignore) {
    }
  }

  @Override
  public final void onViewDetachedFromWindow(View v) {}
}
