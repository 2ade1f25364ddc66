package ads.preload

import android.app.Activity
import app.ads.flow.NativeAdHolder
import com.obvavo.ads.core.conf.AdChannelGameDTO

/** The P_NATIVE preloader under the name RetryAdListener and PreloadCoroutine use. */
typealias AdChannelLoader = NativeAdController

/**
 * Loads the ad of [adSlot] and waits for its result (true: loaded) through [AdLoadJob]; an ad
 * with no listener slot gives false at once without a load.
 */
suspend fun nativeLoadCoroutine(adSlot: NativeAdHolder): Boolean {
    NativeAdController.lazyInstance.value.listenerSlot(adSlot.ad) ?: return false
    return AdLoadJob(adSlot).run()
}

/** A channel whose ad gave an error: left out of the queues so the next load tries another one. */
fun NativeAdController.retry(channel: AdChannelGameDTO) = markFailed(channel)

/** Re-preload after a native ad of [activity] closed, leaving out the channels in [pending] that failed. */
suspend fun retryCoroutine(manager: NativeAdController, activity: Activity, pending: List<*>) =
    manager.block(activity, pending)

/** The preloader base under the name AwaitAdResultLambda takes it by. */
typealias AdRequestManager = AdPreloader
