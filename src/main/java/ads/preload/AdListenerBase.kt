/*
 * Forwards ad lifecycle callbacks to reporting: attach sends AD_ERROR, onResume AD_SHOW, detach
 * AD_LOAD_SUCCESS, onPause AD_CLOSE and release AD_CLICK. Each callback reports to AdReporter only
 * the first time its event kind is seen, using markEventOnce over eventCache. Tracker gets its
 * event or error on every attach, onResume and release call. onResume and release also notify
 * SendMode once each, through the shownReported and clickReported flags. All this state belongs to
 * one instance, so a new listener starts the deduplication again.
 */
package ads.preload

import app.ads.flow.Ad
import app.media.AppHelper
import common.AdMapWrapper
import errors.AdError
import events.AdEvent
import events.AdReporter
import app.loader.LifecycleLoaderCallback
import stats.Tracker
import app.ads.getInstance

/**
 * 统一管理统计埋点
 */
abstract class AdListenerBase(val type: Int) : LifecycleLoaderCallback {
    /** A listener of kind 0 (AbstractNativeListener() in the icon load await). */
    constructor() : this(0)

    /**
     * Keyed by event.key, so each event kind is sent to AdReporter at most once for the
     * lifetime of this listener instance.
     */
    val eventCache = AdMapWrapper()
    /**
     * Guards SendMode.reportShow apart from eventCache, so "s_Native" goes to Tracker on every
     * onResume while SendMode hears of the show only once.
     */
    var shownReported = false
    var clickReported = false

    // 每种事件只上报一次，已上报过时返回 true
    fun markEventOnce(event: AdEvent): Boolean {
        val key = event.key
        // On the first call for a kind, no true entry is found, so true is stored and false is
        // returned and the caller reports. Later calls return true and the report is skipped.
        return if (eventCache.get(false, key)) {
            true
        } else {
            eventCache.put(key, true)
            false
        }
    }

    override fun attach(ad: Ad, error: AdError) {
        // Tracker gets every error. Only the first one also reaches AdReporter.
        Tracker.getInstance().reportAdError(error.code, error.detail, ad.adType?.typeName ?: "errorAdType", error.message, "")
        val event = AdEvent.AD_ERROR
        if (!markEventOnce(event)) {
            AdReporter.getInstance().report(
                AppHelper.getInstance().getAppKey(),
                event,
                ad.placementId,
                ad.adType?.typeName,
                false
            )
        }
    }

    override fun onResume(ad: Ad) {
        Tracker.getInstance().reportEvent("s_Native")
        if (!shownReported) {
            shownReported = true
            // adType must be non-null here because `!!` throws, while the AdReporter call below
            // passes a null typeName through.
            SendMode.getInstance().reportShow(ad.placementId, ad.adType!!.typeName)
        }
        val event = AdEvent.AD_SHOW
        if (!markEventOnce(event)) {
            AdReporter.getInstance().report(
                AppHelper.getInstance().getAppKey(),
                event,
                ad.placementId,
                ad.adType?.typeName,
                false
            )
        }
    }

    /**
     * A successful load is reported through detach, as AD_LOAD_SUCCESS.
     */
    override fun detach(ad: Ad) {
        val event = AdEvent.AD_LOAD_SUCCESS
        if (!markEventOnce(event)) {
            AdReporter.getInstance().report(
                AppHelper.getInstance().getAppKey(),
                event,
                ad.placementId,
                ad.adType?.typeName,
                false
            )
        }
    }

    override fun onPause(ad: Ad) {
        val event = AdEvent.AD_CLOSE
        if (!markEventOnce(event)) {
            AdReporter.getInstance().report(
                AppHelper.getInstance().getAppKey(),
                event,
                ad.placementId,
                ad.adType?.typeName,
                false
            )
        }
    }

    /**
     * Final, so subclasses cannot change or drop the click reporting.
     */
    final override fun release(ad: Ad) {
        Tracker.getInstance().reportEvent("c_Native")
        if (!clickReported) {
            clickReported = true
            SendMode.getInstance().reportClick(ad.placementId, ad.adType!!.typeName)
        }
        val event = AdEvent.AD_CLICK
        if (!markEventOnce(event)) {
            AdReporter.getInstance().report(
                AppHelper.getInstance().getAppKey(),
                event,
                ad.placementId,
                ad.adType?.typeName,
                false
            )
        }
    }
}
