/*
 * Asks the ad SDK initializer for a count after a c_Interstitial event and, when the configured
 * target is at least that count, logs the action and triggers the gate shared with the
 * c_Native_auto path and the delay loop.
 */
package app.report

import app.ads.AdCallbackWrapper
import app.base.AppGlobals
import app.media.AppHelper
import app.params.AdMapWrapper
import com.obvavo.ads.manager.AdManagerProvider
import limits.CountCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class CInterstitialActionReport(
    private val actionCount: Int,
    private val action: String,
    private val manager: AdReportManager,
) {

    suspend fun execute(scope: CoroutineScope) {
        val app = AppGlobals.getApplication()
        val pkg = app.packageName
        val versionName = runCatching {
            @Suppress("DEPRECATION")
            app.packageManager.getPackageInfo(pkg, 1).versionName
        }.getOrElse {
            "1.0.0"
        }

        // The callback result resumes this coroutine; if the job is cancelled first, the wait
        // throws and nothing is logged.
        val count = suspendCancellableCoroutine<Int> {
            AdManagerProvider.initializer.init(pkg, versionName, AdCallbackWrapper(8, CountCallback { count ->
                it.resume(count)
            }))
        }
        //count 为 -1 表示没有数据
        if (scope.isActive) {
            if (count != -1) {
                // Example: target 5 with count 3 logs and triggers; count 6 does nothing.
                if (actionCount >= count) {
                    AppHelper.getSettings().logEvent("vivo_report", AdMapWrapper().apply { add("adAction", action) })
                    manager.cInterstitialGate.trigger()
                }
            }
        }
    }
}
