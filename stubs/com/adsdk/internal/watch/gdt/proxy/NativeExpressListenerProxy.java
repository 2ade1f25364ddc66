// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.NativeExpressListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class NativeExpressListenerProxy implements com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener {
  public final com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener listener;
  public final String positionId;

  public NativeExpressListenerProxy(com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
