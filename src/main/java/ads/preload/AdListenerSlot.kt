package ads.preload

import app.ads.flow.Ad
import app.ads.flow.RewardVideoHolder
import app.ads.model.AdOptional

/**
 * The listener slot of an ad in the shape the icon load await reads it:
 * `ad.getExtra().coroutineContext.listener`. An ad without a slot keeps no listener.
 */
class AdListenerSlot(private val slot: AdOptional?) {
    val coroutineContext: AdListenerSlot get() = this

    /** The same slot, as the reward load check reads it (listenerHolder().delegate.listener). */
    val delegate: AdListenerSlot get() = this

    /** The same slot, as the icon show loop reads it (showInfo().callbacks.listener). */
    val callbacks: AdListenerSlot get() = this

    var listener: Any?
        get() = slot?.value
        set(listener) {
            slot?.value = listener
        }
}

/** The listener slot of this ad (the slot the ad service hands its events to). */
fun Ad.getExtra(): AdListenerSlot = AdListenerSlot(NativeIconAdManager.instance().listenerSlot(this))

/** The listener slot of this ad, under the name the reward load check reads it by. */
fun Ad.listenerHolder(): AdListenerSlot = getExtra()

/** Loads the reward video of [ad] and waits for the result (true: loaded); CheckAdReadyLambda's body. */
suspend fun checkAdReady(ad: RewardVideoHolder): Boolean = CheckAdReadyLambda(ad)

/** The listener slot of this ad, under the name the icon show loop reads it by. */
fun Ad.showInfo(): AdListenerSlot = getExtra()

/** The listener slot of this ad, under the name the interstitial load await (AdLoadJob) reads it by. */
fun Ad.adInfo(): AdListenerSlot = getExtra()
