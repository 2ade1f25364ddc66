package app.splash

import ads.SplashAd
import app.ads.listener.AdShowCallback
import app.ads.model.AdOptional
import app.media.TaskWrapper

/**
 * One splash load that SwitchRunnable kind 1 sends to the ad SDK for [holder]: the loaded splash
 * or the failure goes back to the holder, which tells the listener in [listenerSlot].
 */
class SplashAdRequest(
    @JvmField val holder: SplashAdHolder,
    @JvmField val listenerSlot: AdOptional
) : AdShowCallback {

    override fun onLoaded(ad: SplashAd) {
        holder.onLoaded(arrayListOf(ad))
    }

    override fun onFailed(error: TaskWrapper) {
        holder.onError(error)
    }
}
