/*
 * Captures the arguments of one container ad call so it can run later as a Runnable; run() passes
 * them unchanged to the manager.
 */
package display

import android.app.Activity
import android.view.ViewGroup
import adapi.AdEventListener
import loader.AdManager2

/** Loads (kind 2) or renders (kind 3) one ad of [adId] into [container] through [manager]. */
class ContainerLoadAction(
    @JvmField val adId: String,
    @JvmField val adType: String,
    @JvmField val manager: AdManager2,
    @JvmField val activity: Activity,
    @JvmField val container: ViewGroup,
    @JvmField val horizontal: Boolean,
    @JvmField val listener: AdEventListener,
    @JvmField val kind: Int
) : Runnable {
    /**
     * Only kind 2 loads; every other kind, not only 3, renders.
     */
    override fun run() = when (kind) {
        2 -> manager.loadIntoContainer(activity, container, adId, adType, horizontal, listener)
        else -> manager.renderIntoContainer(activity, container, adId, adType, horizontal, listener)
    }
}
