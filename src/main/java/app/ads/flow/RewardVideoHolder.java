package app.ads.flow;

/**
 * Holder of one reward video ad (the holder createRewardVideoAdApi is given).
 */
public class RewardVideoHolder extends AdHolder {
}
