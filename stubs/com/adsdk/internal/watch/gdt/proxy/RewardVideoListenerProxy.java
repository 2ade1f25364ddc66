// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.RewardVideoListenerProxy, which cannot be had from
// a public repository: made for the listener it watches and one GDT position id (the stand-in listener
// types have no calls to pass on, so it keeps neither).
package com.adsdk.internal.watch.gdt.proxy;

public final class RewardVideoListenerProxy implements com.qq.e.ads.rewardvideo.RewardVideoADListener {
  public RewardVideoListenerProxy(com.qq.e.ads.rewardvideo.RewardVideoADListener listener, String positionId) {
  }
}
