/*
 * Extends AdReward with a getter for its RewardInfo.
 */
package ad.sdk;

import app.ads.flow.AdReward;
import app.holder.RewardInfo;

public interface RewardAdApi extends AdReward {

    RewardInfo getRewardInfo();
}
