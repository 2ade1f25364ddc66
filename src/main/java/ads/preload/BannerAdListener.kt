/*
 * Handles the callbacks of one banner load attempt. adLoadCoroutine puts it in the banner's
 * listener slot, and it turns those callbacks into tracker logs, once-only reports and the
 * attempt's Boolean result. attach and detach end the suspended load with false or true.
 * loadBannerBlock then either shows the banner or destroys it and tries the next channel. Show,
 * click and close events only report and record.
 */
package ads.preload

import com.bumptech.glide.GlideUtils

import com.bumptech.glide.CoreUtils.resumeIfActive
import app.ads.util.AdMapWrapper
import errors.AdError
import app.ads.flow.Ad
import kotlinx.coroutines.CancellableContinuation
import app.loader.LoaderCallback
import app.media.AppHelper
import app.net.HttpManager
import report.AdEvent
import report.AdReporter
import app.tracker.Tracker

/**
 * Banner ad lifecycle listener. Reports each event once, reports the first show and click,
 * and resumes the load coroutine with the load result.
 */
class BannerAdListener(
    private val continuation: CancellableContinuation<Boolean>,
    private val callback: HttpManager
) : LoaderCallback {

    /**
     * Keyed by AdEvent.eventName. A listener is built for each load attempt, so each event reaches
     * AdReporter at most once per attempt.
     */
    private val eventCache = AdMapWrapper()
    /**
     * These flags guard only the GlideUtils show and click reports. The Tracker lines before them
     * still fire on every callback.
     */
    private var impressionSent = false
    private var clickSent = false

    // Returns true if the event was already reported, otherwise marks it as reported.
    private fun isDuplicate(event: AdEvent): Boolean {
        val name = event.eventName
        return if (!eventCache.get(false, name)) {
            eventCache.put(name, true)
            false
        } else true
    }

    override fun attach(ad: Ad, adError: AdError) {
        // This error log is not deduplicated, so every failure callback logs it. A missing ad type
        // is logged as "errorAdType".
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
        // The HttpManager link of this attempt hears of the failure before the continuation is
        // resumed.
        callback.saveGame()
        ad.placementId
        // false makes adLoadCoroutine return false, so loadBannerBlock destroys this banner and
        // moves to the queue's next channel.
        continuation.resumeIfActive(false)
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
        // true makes loadBannerBlock put this banner in the bottom container and show it.
        continuation.resumeIfActive(true)
        AppHelper.getSettings().recordAdAction()
    }

    fun onAdShown(ad: Ad) {
        Tracker.getInstance().logEvent("s_Banner")
        if (!impressionSent) {
            impressionSent = true
            GlideUtils.getLazyHolder().reportShow(
                ad.placementId,
                ad.adType!!.code
            )
        }
        if (!isDuplicate(AdEvent.AD_SHOW)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_SHOW,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
    }

    fun onAdClosed(ad: Ad) {
        // Stamps the shared BannerAdManager with the close time in epoch milliseconds, even when
        // AD_CLOSE was already reported.
        BannerAdManager.lazyInstance.value.lastClosedTime.set(System.currentTimeMillis())
        if (!isDuplicate(AdEvent.AD_CLOSE)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = AdEvent.AD_CLOSE,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
        callback.cancel()
        AppHelper.getSettings().recordAdAction()
    }

    override fun release(ad: Ad) {
        Tracker.getInstance().logEvent("c_Banner")
        if (!clickSent) {
            clickSent = true
            GlideUtils.getLazyHolder().reportClick(
                ad.placementId,
                ad.adType!!.code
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

    /** The names the express banner (app.ads.VivoBannerAd) reports its events by. */
    fun onAdLoaded(ad: Ad) = detach(ad)

    /**
     * Each alias routes into the same method, so an event delivered under both names is still
     * reported once.
     */
    fun onAdFailed(ad: Ad, adError: AdError) = attach(ad, adError)

    fun onAdClicked(ad: Ad) = release(ad)

    fun onAdDisplayed(ad: Ad) = onAdShown(ad)
}
