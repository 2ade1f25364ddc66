package reward

/** LynxSdkChannel's name for the reward video manager; `get()` gives the instance. */
typealias RewardAdProvider = ads.preload.RewardAdManager
