// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.InterstitialListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class InterstitialListenerProxy implements com.qq.e.ads.interstitial2.UnifiedInterstitialADListener {
  public final com.qq.e.ads.interstitial2.UnifiedInterstitialADListener listener;
  public final String positionId;

  public InterstitialListenerProxy(com.qq.e.ads.interstitial2.UnifiedInterstitialADListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
