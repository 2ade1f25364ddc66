package ads.preload

import android.app.Activity
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.flow.NativeIconAdHolder
import app.media.AppHelper
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import kotlinx.coroutines.launch

/**
 * Listener of an icon ad the icon show loop (AdBatchLoadJob) put on screen: a show error marks the
 * channel failed and tells [callback] onFailed; a close records it for the cool-down, tells
 * [callback] onClosed and refills the queues without the channels in [checked].
 */
class AdShowCallback(
    private val manager: NativeIconAdManager,
    private val channel: AdChannelGameDTO,
    private val callback: AdCloseListener?,
    private val activity: Activity,
    private val holder: NativeIconAdHolder,
    private val checked: MutableList<AdChannelGameDTO>,
    kind: Int
) : AdListenerBase(kind) {

    override fun attach(ad: Ad, error: AdError) {
        super.attach(ad, error)
        manager.markFailed(channel)
        leave()
        callback?.onFailed()
    }

    override fun onPause(ad: Ad) {
        super.onPause(ad)
        AppHelper.getSettings().isAdCoolingDown(AdType.withFallback(channel.adType, AdType.FAILED_AD), channel.id, true)
        manager.lastClosedTime.set(System.currentTimeMillis())
        leave()
        callback?.onClosed()
        manager.launch { manager.block(activity, checked) }
    }

    /** Takes the icon off its activity's slot (if it is still the one there). */
    private fun leave() {
        if (manager.loadingMap[activity] === holder) {
            manager.loadingMap.remove(activity)
        }
    }
}
