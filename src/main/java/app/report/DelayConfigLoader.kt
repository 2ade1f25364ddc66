/*
 * Loads the delay-report threshold from the ad SDK initializer on IO and, when it is valid, resets
 * the tick count and starts the delay loop in AdReportManager.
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

internal class DelayConfigLoader(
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
            AdManagerProvider.initializer.init(pkg, versionName, AdCallbackWrapper(11, CountCallback { count ->
                it.resume(count)
            }))
        }

        //count  -1 缺省，代表无效
        if (scope.isActive) {
            // Only a non-negative count is stored, so a -1 or other negative result leaves the
            // loop unstarted.
            if (count != -1 && count >= 0) {
                /*进行数据缓存*/
                manager.delayCount = 0  //初始计算
                manager.delayThreshold = count
                // This first check runs on the IO thread; later ticks are launched in the
                // manager's main scope.
                AdReportManager.Companion.checkDelayReport(manager)
            }
        }
    }
}
