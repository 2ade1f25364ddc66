/*
 * Shared reporting for ad listeners that do not hold a continuation. attach and detach log and
 * report the error or load once, then hand off to the onAdLoadFailed and onAdLoaded hooks that
 * subclasses override. Click handling is fixed, and close reporting can be extended.
 */
package ads.preload

import com.bumptech.glide.GlideUtils

import app.ads.util.AdMapWrapper
import errors.AdError
import app.ads.flow.Ad
import app.loader.LoaderCallback
import app.media.AppHelper
import report.AdEvent
import report.AdReporter
import app.tracker.Tracker

abstract class BaseAdListener : LoaderCallback {

    /**
     * isDuplicate is public, so subclasses can put their own events through this same
     * once-per-name cache.
     */
    private val eventCache = AdMapWrapper()
    var shown = false
    private var clicked = false

    // Returns true if the event was already reported, otherwise marks it as reported.
    fun isDuplicate(event: AdEvent): Boolean {
        val name = event.eventName
        return if (!eventCache.get(false, name)) {
            eventCache.put(name, true)
            false
        } else true
    }

    override fun attach(ad: Ad, adError: AdError) {
        Tracker.getInstance().logAdError(
            errorCode = adError.errorCode,
            subCode = adError.subCode,
            type = ad.adType?.code ?: "errorAdType",
            message = adError.errorMessage,
            note = ""
        )
        if (!isDuplicate(AdEvent.AD_ERROR)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_ERROR,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
        // The hook runs on every failure, not only the first, and always after the Tracker log and
        // the once-only AD_ERROR report.
        onAdLoadFailed(ad, adError)
    }

    /** Told after the error reports (LoadResultCallback resumes the load check with false). */
    open fun onAdLoadFailed(ad: Ad, adError: AdError) {
    }

    override fun detach(ad: Ad) {
        if (!isDuplicate(AdEvent.AD_LOAD_SUCCESS)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_LOAD_SUCCESS,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
        // Runs on every load callback, even when AD_LOAD_SUCCESS was already reported.
        onAdLoaded(ad)
    }

    /** Told after the load report (LoadResultCallback resumes the load check with true). */
    open fun onAdLoaded(ad: Ad) {
    }

    /**
     * Only logs "earn_reward"; any reward handling belongs in overrides.
     */
    open fun onRewardEarned(ad: Ad) {
        Tracker.getInstance().logEvent("earn_reward")
    }

    /**
     * final, so no subclass can bypass click reporting. "c_reward" is logged each time,
     * reportAdClick goes out once through clicked, and AD_CLICK goes out once through eventCache.
     */
    final override fun release(ad: Ad) {
        Tracker.getInstance().logEvent("c_reward")
        if (!clicked) {
            clicked = true
            GlideUtils.getLazyHolder().reportAdClick(
                adId = ad.placementId,
                adType = ad.adType!!.code
            )
        }
        if (!isDuplicate(AdEvent.AD_CLICK)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_CLICK,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
    }

    /**
     * An override that skips super loses the AD_CLOSE report.
     */
    open fun onAdClosed(ad: Ad) {
        if (!isDuplicate(AdEvent.AD_CLOSE)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_CLOSE,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
    }
}
