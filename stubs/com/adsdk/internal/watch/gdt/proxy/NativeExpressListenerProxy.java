// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.NativeExpressListenerProxy, which cannot be had from
// a public repository: made for the listener it watches and one GDT position id (the stand-in listener
// types have no calls to pass on, so it keeps neither).
package com.adsdk.internal.watch.gdt.proxy;

public final class NativeExpressListenerProxy implements com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener {
  public NativeExpressListenerProxy(com.qq.e.ads.nativ.NativeExpressAD.NativeExpressADListener listener, String positionId) {
  }
}
