// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.BannerListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class BannerListenerProxy implements com.qq.e.ads.banner2.UnifiedBannerADListener {
  public final com.qq.e.ads.banner2.UnifiedBannerADListener listener;
  public final String positionId;

  public BannerListenerProxy(com.qq.e.ads.banner2.UnifiedBannerADListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
