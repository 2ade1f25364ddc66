/*
 * Performs the gated lookup started by a c_Native_auto event: it reads the app's version, asks the
 * ad SDK initializer for a count, and triggers cNativeAutoGate when the configured target is at
 * least that count, without logging an event.
 */
package app.report

import app.ads.AdCallbackWrapper
import app.base.AppGlobals
import com.obvavo.ads.manager.AdManagerProvider
import limits.CountCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class NativeAutoActionReport(
    private val actionCount: Int,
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

        val count = suspendCancellableCoroutine<Int> {
            AdManagerProvider.initializer.init(pkg, versionName, AdCallbackWrapper(10, CountCallback { count ->
                it.resume(count)
            }))
        }

        //count 为 -1 表示没有数据
        if (scope.isActive) {
            if (count != -1) {
                if (actionCount >= count) {
                    // cNativeAutoGate is the same object as cInterstitialGate and reportGate, so
                    // this trigger acts on the gate the c_Interstitial path and the delay loop
                    // use.
                    manager.cNativeAutoGate.trigger()
                }
            }
        }
    }
}
