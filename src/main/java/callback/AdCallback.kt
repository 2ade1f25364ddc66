package callback

/** The reward video callback, under the name the reward show block takes it. */
typealias AdCallback = ads.preload.RewardCallback
