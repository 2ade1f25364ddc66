// Stand-in for the GDT (Tencent) ad SDK's com.qq.e.ads.nativ.NativeExpressAD and its listener type,
// which cannot be had from a public repository; GDTAdProxy only tests for them.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
  public interface NativeExpressADListener {
  }
}
