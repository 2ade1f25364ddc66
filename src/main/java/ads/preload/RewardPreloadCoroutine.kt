/*
 * Runs checkAdReady for the reward video holder on the main dispatcher, suspending the caller
 * until it finishes and returning its result.
 */
package ads.preload

import app.ads.flow.RewardVideoHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.rewardPreloadCoroutine(
    manager: RewardAdManager,
    adItem: RewardVideoHolder
): Any? {

    return withContext(Dispatchers.Main) {
        checkAdReady(adItem)
    }
}
