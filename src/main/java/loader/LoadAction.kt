package loader

import android.app.Activity
import adapi.AdEventListener

/** Loads one ad of [adId] through [manager] (AdLoadLambda cases 1 and 6, after prepareLoad). */
class LoadAction(
    @JvmField val adId: String,
    @JvmField val adType: String,
    @JvmField val manager: AdManager2,
    @JvmField val activity: Activity,
    @JvmField val horizontal: Boolean,
    @JvmField val listener: AdEventListener
) : Runnable {

    /** The same action with the manager first. */
    constructor(manager: AdManager2, adId: String, adType: String, activity: Activity, horizontal: Boolean, listener: AdEventListener) :
        this(adId, adType, manager, activity, horizontal, listener)

    override fun run() = manager.load(activity, adId, adType, horizontal, listener)
}
