/*
 * Performs the gated lookup started by an s_Interstitial event: it reads the app's version, asks
 * the ad SDK initializer for a count, and when the configured target is at least that count logs
 * the action key and triggers sInterstitialGate.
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

internal class InterstitialActionReport(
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

        // If a newer s_Interstitial event cancels this job, the wait throws or the isActive check
        // below drops the late count, so only the latest lookup can report.
        val count = suspendCancellableCoroutine<Int> {
            AdManagerProvider.initializer.init(pkg, versionName, AdCallbackWrapper(9, CountCallback { count ->
                it.resume(count)
            }))
        }

        //count 为 -1 表示没有数据
        if (scope.isActive) {
            if (count != -1) {
                if (actionCount >= count) {
                    AppHelper.getSettings().logEvent("vivo_report", AdMapWrapper().apply { add("adAction", action) })

                    manager.sInterstitialGate.trigger()
                }
            }
        }
    }
}
