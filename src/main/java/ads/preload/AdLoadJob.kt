/*
 * Suspends until a single ad load finishes. The result is false right away when the ad's type and
 * placement are cooling down. Otherwise an AdLoadContinuation is attached, an AD_LOAD event is
 * reported and the load starts.
 */
package ads.preload

import app.ads.flow.AdLoadRequest
import app.helper.ReportHelper
import app.media.AppHelper
import app.report.AdEvent
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * 将广告加载过程封装为挂起任务
 *
 */
class AdLoadJob(
    private val request: AdLoadRequest
) {
    suspend fun run(): Boolean = suspendCancellableCoroutine { cont ->
        val adType = request.ad.adType
        val placementId = request.ad.placementId
        if (AppHelper.getSettings().isAdCoolingDown(adType, placementId, false)) {
            cont.resume(false)
            return@suspendCancellableCoroutine
        }
        val info = request.ad.adInfo()
        // The listener is set before load() so that a result arriving during the load can resume
        // this coroutine.
        info.coroutineContext.listener = AdLoadContinuation(cont)
        ReportHelper.getReporter().report(
            AppHelper.getSettings().getUserId(),
            AdEvent.AD_LOAD,
            request.ad.placementId,
            request.ad.adType?.typeName,
            false,
        )
        request.load()
    }
}
