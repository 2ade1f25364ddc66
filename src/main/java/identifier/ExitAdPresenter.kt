package identifier

import android.app.Activity
import ads.preload.AdEventListener
import app.ads.flow.AdLaunchController
import app.ads.flow.AdType

/**
 * Shows the extra exit ads of type 1 ("gameExitExtraShowAd"): one interstitial per call, through
 * the ad launch controller.
 */
class ExitAdPresenter private constructor() {

    fun show(activity: Activity, adType: AdType?, listener: AdEventListener?) {
        AdLaunchController.getInstance().showInterstitialAd(activity, adType, listener)
    }

    companion object {
        private val presenter = ExitAdPresenter()

        @JvmStatic
        fun instance(): ExitAdPresenter = presenter
    }
}
