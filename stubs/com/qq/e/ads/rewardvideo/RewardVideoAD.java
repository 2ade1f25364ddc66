// Stand-in for the GDT (Tencent) ad SDK's com.qq.e.ads.rewardvideo.RewardVideoAD, which cannot be had from a public
// repository; GDTAdProxy.reqStat only tests an ad for this type.
package com.qq.e.ads.rewardvideo;

public class RewardVideoAD {
}
