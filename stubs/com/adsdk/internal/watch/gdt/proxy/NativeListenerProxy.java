// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.NativeListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class NativeListenerProxy implements com.qq.e.ads.nativ.NativeADUnifiedListener {
  public final com.qq.e.ads.nativ.NativeADUnifiedListener listener;
  public final String positionId;

  public NativeListenerProxy(com.qq.e.ads.nativ.NativeADUnifiedListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
