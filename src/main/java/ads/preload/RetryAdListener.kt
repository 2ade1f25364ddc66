/*
 * Listens to one native ad slot of a channel. On failure it asks AdChannelLoader to retry that
 * channel. On pause it records a cooldown, drops the slot and launches retryCoroutine for the
 * pending slots.
 */
package ads.preload

import android.app.Activity
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.flow.NativeAdHolder
import kotlinx.coroutines.launch
import app.media.AppHelper

class RetryAdListener(
    private val manager: AdChannelLoader,
    private val channelConfig: AdChannelGameDTO,
    private val activity: Activity,
    private val adSlot: NativeAdHolder,
    private val pendingAds: List<NativeAdHolder>
) : AdListenerBase(0) {

    override fun attach(ad: Ad, error: AdError) {
        super.attach(ad, error)

        manager.retry(channelConfig)

        // Passes record as true, unlike the pure check in adLoadCoroutine. The result is
        // discarded, so the call only records, keyed by the channel's type and id.
        AppHelper.getSettings().isAdCoolingDown(
                AdType.withFallback(channelConfig.adType, AdType.FAILED_AD),
                channelConfig.id,
                true)
    }

    override fun onResume(ad: Ad) {
        super.onResume(ad)
        AppHelper.getSettings().recordAdAction()
    }

    override fun onPause(ad: Ad) {
        super.onPause(ad)
        AppHelper.getSettings().isAdCoolingDown(
                AdType.withFallback(channelConfig.adType, AdType.FAILED_AD),
                channelConfig.id,
                true)
        // The slot leaves the activity's entry before the close time is set and the retry coroutine
        // is launched.
        manager.activityAds.remove(activity, adSlot)
        AppHelper.getSettings().recordAdAction()
        manager.lastClosedTime.set(System.currentTimeMillis())
        manager.launch { retryCoroutine(manager, activity, pendingAds) }
    }
}
