/*
 * A suspending wrapper that hands the activity and callback to the manager's loadAndShow.
 */
package ads.preload

import android.app.Activity
import callback.AdCallback

/**
 * 运行广告加载流程。
 */
internal suspend fun RunAdFlowLambda(
    loader: RewardAdManager,
    activity: Activity,
    listener: AdCallback?
) {
    loader.loadAndShow(activity, listener)
}
