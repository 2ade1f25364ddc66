package app.ads

import ads.preload.AdEventReporter
import app.ads.flow.AdLaunchController
import report.AdEvent

// The report calls AdShowConsumer makes, on the classes that serve them.

/** The shared ad platform reporter. */
fun AdEventReporter.Companion.getInstance(): AdEventReporter = lazyInstance.value

/** Uploads one show of [adId] to the ad platform. */
fun AdEventReporter.reportAdShown(adId: String, adType: String) = reportAdShow(adId, adType)

/** Reports an ad life step to the event statistics (report.AdReporter). */
fun AdEventReporter.reportAdEvent(userId: String, event: AdEvent, adId: String, adType: String?, isAutoShow: Boolean) =
    report.AdReporter.getInstance().report(userId, event, adId, adType, isAutoShow)

/** The player's key the event reports carry (as BaseAdListener passes it). */
fun AdLaunchController.getSwitchValue(): String = getUserUuid()
