/*
 * Waits one second, then lets checkDelayReport count a tick and decide whether to schedule
 * another.
 */
package app.report

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedReportTicker(
    private val manager: AdReportManager,
) {

    suspend fun execute(scope: CoroutineScope) {
        // 每秒检查一次
        delay(1000)
        AdReportManager.Companion.checkDelayReport(manager)
    }
}
