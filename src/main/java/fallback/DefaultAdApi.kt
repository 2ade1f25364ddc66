package fallback

import android.app.Activity
import android.util.Log
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.util.AdMapWrapper

/**
 * The ad VivoAdLoader hands out for a kind / style the vivo adapter does not support: it is never
 * ready, and a load or show only reports that the kind is not supported.
 */
class DefaultAdApi(
    @JvmField val activity: Activity?,
    @JvmField val config: AdMapWrapper?,
    @JvmField val holder: Any?
) : Ad {

    override fun getPlacementId(): String = config?.get("", "id") ?: ""

    override fun getAdType(): AdType = config?.get(AdType.FAILED_AD, "adType") ?: AdType.FAILED_AD

    override fun isReady(): Boolean = false

    override fun load() {
        Log.w(TAG, "${getAdType()} (${config?.get<Any?>(null, "adStyle")}) is not supported, placement ${getPlacementId()}")
    }

    override fun show() {
        Log.w(TAG, "${getAdType()} cannot be shown: not supported, placement ${getPlacementId()}")
    }

    private companion object {
        const val TAG = "DefaultAdApi"
    }
}
