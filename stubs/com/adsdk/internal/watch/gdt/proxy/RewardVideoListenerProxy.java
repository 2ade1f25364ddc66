// Stand-in for the ad-watch SDK's com.adsdk.internal.watch.gdt.proxy.RewardVideoListenerProxy, which cannot be had from
// a public repository: the listener it watches, for one GDT position id.
package com.adsdk.internal.watch.gdt.proxy;

public final class RewardVideoListenerProxy implements com.qq.e.ads.rewardvideo.RewardVideoADListener {
  public final com.qq.e.ads.rewardvideo.RewardVideoADListener listener;
  public final String positionId;

  public RewardVideoListenerProxy(com.qq.e.ads.rewardvideo.RewardVideoADListener listener, String positionId) {
    this.listener = listener;
    this.positionId = positionId;
  }
}
