package ads.preload

import com.bumptech.glide.CoreUtils.resumeIfActive
import app.ads.flow.BannerAdHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import app.media.AppHelper
import app.net.HttpManager
import report.AdEvent
import report.AdReporter
import ad.sdk.AdBaseListener
import ad.sdk.RewardAdApi
import app.holder.BannerScopeHolder
import render.RenderBannerAd
import app.ads.flow.Ad
import app.ads.model.AdOptional

suspend fun adLoadCoroutine(
        adRequest: BannerAdHolder,
        callback: HttpManager
): Boolean = suspendCancellableCoroutine { continuation ->
    if (AppHelper.getSettings()
                    .isAdCoolingDown(adRequest.adType, adRequest.placementId, record = false)) {
        // While this type and placement are cooling down, the continuation gets false at once and
        // nothing is loaded or reported.
        continuation.resumeIfActive(false)
        return@suspendCancellableCoroutine
    }
    val host = adRequest.holder.scopeHolder()
    // The listener holding this continuation is set and AD_LOAD is reported before startLoading
    // runs.
    if (host == null) {
        // An ad kind without a listener slot could never report its load.
        continuation.resumeIfActive(false)
        return@suspendCancellableCoroutine
    }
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

/** The banner ad this holder asked the ad service for. */
private val BannerAdHolder.holder: Ad
    get() = ad

/** Loads the banner ad (it is put on screen once loaded). */
private fun BannerAdHolder.startLoading() = load()

/** The listener kept in a listener slot. */
private var AdOptional.listener: Any?
    get() = value
    set(listener) {
        value = listener
    }

/**
 * The listener slot of a banner ad: the BannerScopeHolder the express banner hands out as its callback
 * holder, the native banner as its reward info and the template banner as its scope holder.
 */
private fun Ad.scopeHolder(): BannerScopeHolder? = when (val bannerAd = this) {
    is AdBaseListener -> bannerAd.adCallback as? BannerScopeHolder
    is RewardAdApi -> bannerAd.rewardInfo as? BannerScopeHolder
    is RenderBannerAd -> bannerAd.scopeHolder
    else -> null
}
