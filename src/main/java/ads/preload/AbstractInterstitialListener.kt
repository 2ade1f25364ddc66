package ads.preload

import app.ads.flow.Ad
import app.ads.util.AdMapWrapper
import app.loader.LifecycleLoaderCallback
import app.media.AppHelper
import app.tracker.Tracker
import com.bumptech.glide.GlideUtils
import errors.AdError
import report.AdEvent
import report.AdReporter

/**
 * Listener base of the interstitials: each AdEvent of the ad is reported once, every show and click
 * is logged ("s_Interstitial" / "c_Interstitial"), and the first show and click are uploaded to the
 * ad platform. Ads that report a show or close as onResume / onPause reach onAdShow / onAdClose.
 */
abstract class AbstractInterstitialListener : LifecycleLoaderCallback {

    private val eventCache = AdMapWrapper()
    private var shown = false
    private var clicked = false

    /** True if [event] was reported before; otherwise marks it as reported. */
    private fun isDuplicate(event: AdEvent): Boolean {
        if (eventCache.get(false, event.eventName)) {
            return true
        }
        eventCache.put(event.eventName, true)
        return false
    }

    private fun report(event: AdEvent, ad: Ad) {
        if (!isDuplicate(event)) {
            AdReporter.getInstance().report(
                userId = AppHelper.getSettings().getUserUuid(),
                event = event,
                adSource = ad.placementId,
                scene = ad.adType?.code,
                isAutoShow = false
            )
        }
    }

    override fun attach(ad: Ad, error: AdError) {
        Tracker.getInstance().logAdError(
            errorCode = error.errorCode,
            subCode = error.subCode,
            type = ad.adType?.code ?: "errorAdType",
            message = error.errorMessage,
            note = ""
        )
        report(AdEvent.AD_ERROR, ad)
    }

    override fun detach(ad: Ad) {
        report(AdEvent.AD_LOAD_SUCCESS, ad)
    }

    override fun release(ad: Ad) {
        Tracker.getInstance().logEvent("c_Interstitial")
        if (!clicked) {
            clicked = true
            GlideUtils.getLazyHolder().reportAdClick(ad.placementId, ad.adType?.code ?: "")
        }
        report(AdEvent.AD_CLICK, ad)
    }

    open fun onAdShow(ad: Ad) {
        Tracker.getInstance().logEvent("s_Interstitial")
        if (!shown) {
            shown = true
            GlideUtils.getLazyHolder().reportAdShow(ad.placementId, ad.adType?.code ?: "")
        }
        report(AdEvent.AD_SHOW, ad)
    }

    open fun onAdClose(ad: Ad) {
        report(AdEvent.AD_CLOSE, ad)
    }

    override fun onResume(ad: Ad) = onAdShow(ad)

    override fun onPause(ad: Ad) = onAdClose(ad)
}
