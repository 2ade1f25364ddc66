/*
 * Reports each ad load error to the tracker with the error's code, detail and message, plus the
 * ad's type, for any callback that extends it.
 */
package ads.preload

import app.ads.flow.Ad
import app.error.AdError
import app.loader.LoaderCallback
import app.tracker.Tracker

/**
 * 广告错误回调基类，提供统一的错误上报
 */
abstract class AdErrorReporter : LoaderCallback {

    override fun attach(ad: Ad, adError: AdError) {
        // If the ad has no type, the literal "errorAdType" is reported instead.
        val errorAdType = ad.adType?.value ?: "errorAdType"
        run {
            Tracker.getLogger().reportError(
                adError.code,
                adError.detail,
                errorAdType,
                adError.message,
                ""
            )
        }

    }
}
