package adapi;

/** The reward of a rewarded ad. */
public interface RewardCallback {
    void onReward();
}
