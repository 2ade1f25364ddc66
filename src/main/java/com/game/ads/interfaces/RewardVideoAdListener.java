package com.game.ads.interfaces;

/**
 * What the game learns of a reward video it asked AdSdk for: the reward was earned, or the video
 * failed or was skipped.
 */
public interface RewardVideoAdListener {
    void onReward();

    void onFailed();
}
