/*
 * Suspends until a held ad reports whether it loaded. A blocked ad answers false at once.
 * Otherwise a load callback is attached, the load event is reported, and loading starts, and the
 * callback's outcome resumes the caller.
 */
package ads.preload

import com.bumptech.glide.CoreUtils.resumeIfActive
import core.AdController
import core.AdHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import report.AdEvent
import report.AdEventReporter

internal suspend fun CheckAdReadyLambda(ad: AdHolder): Boolean = suspendCancellableCoroutine { continuation ->
    val adType = ad.ad.adType
    val adId = ad.ad.placementId
    val alreadyBlocked = AdController
        .getInstance()
        .isBlocked(adType, adId, false)
    if (alreadyBlocked) {
        continuation.resumeIfActive(false)
    } else {
        // This is attached before load() so that a result raised during that call still reaches
        // this continuation.
        ad.ad.listenerHolder().delegate.listener = LoadResultCallback(continuation)
        val reporter = AdEventReporter.getInstance()
        val currentActivity = AdController.getInstance().getCurrentActivityName()
        reporter.report(currentActivity, AdEvent.AD_LOAD, ad.ad.placementId, ad.ad.adType?.typeKey, false)
        ad.load()
    }
}
