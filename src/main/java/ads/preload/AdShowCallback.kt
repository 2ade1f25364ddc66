package ads.preload

import android.app.Activity
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.flow.NativeIconAdHolder
import app.media.AppHelper
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import kotlinx.coroutines.launch
import stats.Tracker
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Listener of an icon ad the icon show loop (AdBatchLoadJob) put on screen: its show is counted
 * (nativeIconAdIds, the showing flag, "s_floatIcon"); a show error marks the channel failed and
 * tells [callback] onFailed; a close (also the CLOSED the icon reports when destroyed) records it for
 * the cool-down, tells [callback] onClosed and refills the queues without the channels in [checked].
 * [callback] hears once.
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
    private val ended = AtomicBoolean(false)

    override fun onResume(ad: Ad) {
        super.onResume(ad)
        NativeIconAdManager.nativeIconAdIds.add(holder.placementId)
        NativeIconAdManager.sharedFlagHolder.value.set(true)
        Tracker.getInstance().reportEvent("s_floatIcon")
    }

    override fun attach(ad: Ad, error: AdError) {
        if (error === AdError.CLOSED) {
            onPause(ad)
            return
        }
        if (!ended.compareAndSet(false, true)) return
        super.attach(ad, error)
        manager.markFailed(channel)
        leave()
        callback?.onFailed()
    }

    override fun onPause(ad: Ad) {
        if (!ended.compareAndSet(false, true)) return
        super.onPause(ad)
        AppHelper.getSettings().isAdCoolingDown(AdType.withFallback(channel.adType, AdType.FAILED_AD), channel.id, true)
        manager.lastClosedTime.set(System.currentTimeMillis())
        leave()
        callback?.onClosed()
        manager.launch { manager.block(activity, checked) }
    }

    /** Takes the icon off its activity's slot (if it is still the one there) and clears the showing flag. */
    private fun leave() {
        NativeIconAdManager.sharedFlagHolder.value.set(false)
        if (manager.loadingMap[activity] === holder) {
            manager.loadingMap.remove(activity)
        }
    }
}
