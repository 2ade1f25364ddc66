package ads.preload

import com.bumptech.glide.CoreUtils.resumeIfActive
import app.ads.flow.AdLoadResult
import kotlinx.coroutines.suspendCancellableCoroutine
import app.media.AppHelper
import app.net.HttpManager
import report.AdEvent
import report.AdReporter

suspend fun adLoadCoroutine(
        adRequest: AdLoadResult,
        callback: HttpManager
): Boolean = suspendCancellableCoroutine { continuation ->
    if (AppHelper.getSettings()
                    .isAdCoolingDown(adRequest.adType, adRequest.placementId, checkRetry = false)) {
        // While this type and placement are cooling down, the continuation gets false at once and
        // nothing is loaded or reported.
        continuation.resumeIfActive(false)
        return@suspendCancellableCoroutine
    }
    val host = adRequest.holder.scopeHolder()
    // The listener holding this continuation is set and AD_LOAD is reported before startLoading
    // runs.
    host.coroutineContext.listener = BannerAdListener(continuation, callback)
    AdReporter.getInstance().report(
            userId = AppHelper.getSettings().getUserUuid(),
            event = AdEvent.AD_LOAD,
            adSource = adRequest.placementId,
            scene = adRequest.adType?.code,
            isAutoShow = false
    )
    adRequest.startLoading()
}
