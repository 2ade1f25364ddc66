/*
 * Callback reporting a reward outcome as a boolean, or a failure.
 */
package ads.preload;

public interface RewardCallback {
    public void onReward(boolean rewarded);
    public void onFailed();
}
