/*
 * Waits 5000 ms, then has the controller restart auto refresh for the activity. Cancelling during
 * the wait skips the restart.
 */
package ads.preload

import android.app.Activity
import kotlinx.coroutines.delay

/**
 * 延迟 5 秒后交由控制器处理指定 Activity
 *
 */
class DelayedAdActionJob(
    private val owner: InterstitialAdController,
    private val activity: Activity,
) {
    suspend fun run() {
        delay(5000)
        owner.restartAutoRefresh(activity)
    }
}
