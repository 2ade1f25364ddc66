// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.SplashListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class SplashListenerProxy implements com.qq.e.ads.splash.SplashADListener {
  public final com.qq.e.ads.splash.SplashADListener listener;
  public final String positionId;

  public SplashListenerProxy(com.qq.e.ads.splash.SplashADListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
