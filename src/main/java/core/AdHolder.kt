package core

/** The ad holder of a reward video, under the name the reward load check and preload take it by. */
typealias AdHolder = app.ads.flow.RewardVideoHolder
