// Stand-in for the GDT (Tencent) ad SDK's com.qq.e.ads.splash.SplashADListener, which cannot be had from a public
// repository; GDTAdProxy only tests for it and wraps it.
package com.qq.e.ads.splash;

public interface SplashADListener {
}
