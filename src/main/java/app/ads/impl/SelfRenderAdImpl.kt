package app.ads.impl

import ad.sdk.AdMarkerApi
import android.app.Activity
import android.view.ViewGroup
import app.ads.flow.AdApiHolder
import app.ads.model.AdOptional
import app.ads.util.AdMapWrapper
import app.holder.PairHolder
import render.BridgeAd

/**
 * The vivo self-render (native custom) ad a SelfRenderAdBase draws from: it loads one native ad
 * through the SDK bridge and keeps it in [nativeAdRef]; the ad drawing it registers itself in both
 * [listeners] slots (first: load results, second: the shown ad's events — both reach the same
 * object).
 */
class SelfRenderAdImpl private constructor(
    activity: Activity?,
    config: AdMapWrapper?,
    holder: AdApiHolder?,
    @JvmField val listeners: PairHolder
) : BridgeAd(activity, config, holder, listeners.first, NATIVE_CUSTOM_REQUEST), AdMarkerApi {

    constructor(activity: Activity?, config: AdMapWrapper?, holder: AdApiHolder?) :
        this(activity, config, holder, newListeners())

    /** The loaded native ad (ads.NativeCustomAd) while it has not been shown and closed. */
    @JvmField
    val nativeAdRef: AdOptional = AdOptional.create()

    /** The self-render root the ad service binds the ad's views into (set before show); null: over the activity. */
    @JvmField
    var adRoot: ViewGroup? = null

    override fun showContainer(activity: Activity): ViewGroup? = adRoot

    override fun onLoaded(ads: java.util.ArrayList<*>) {
        // Kept before the listener hears of the load, so it can draw the ad at once.
        nativeAdRef.value = ads.firstOrNull()
        super.onLoaded(ads)
    }

    override fun release() {
        nativeAdRef.value = null
        super<BridgeAd>.release()
    }

    companion object {
        /** Request flag of a native custom ad: its bridge type code. */
        const val NATIVE_CUSTOM_REQUEST = 6

        private fun newListeners(): PairHolder {
            val pair = PairHolder()
            pair.first = AdOptional.create()
            pair.second = AdOptional.create()
            return pair
        }
    }
}
