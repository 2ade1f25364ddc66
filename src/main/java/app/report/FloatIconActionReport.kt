/*
 * Runs the lookup for reportWithVersion, using the package and version name the caller already
 * read, and triggers versionGate when the configured target is at least the returned count,
 * without logging an event.
 */
package app.report

import app.ads.AdCallbackWrapper
import com.obvavo.ads.manager.AdManagerProvider
import limits.CountCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class FloatIconActionReport(
    private val actionCount: Int,
    private val manager: AdReportManager,
    private val packageName: String,
    private val versionName: String,
) {

    suspend fun execute(scope: CoroutineScope) {
        val count = suspendCancellableCoroutine<Int> {
            AdManagerProvider.initializer.init(packageName, versionName, AdCallbackWrapper(7, CountCallback { count ->
                it.resume(count)
            }))
        }
        //count 为 -1 表示没有数据
        if (scope.isActive) {
            if (count != -1) {
                // Example: target 2 with count 2 triggers; count 3 does not.
                if (actionCount >= count) {
                    manager.versionGate.trigger()
                }
            }
        }
    }
}
