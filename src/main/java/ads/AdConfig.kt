package ads

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The vivo ad SDK manager (GlideUtils.getLazyRegistry()): the scope the SDK is initialised in
 * (sdk.SdkInitTask) and the map from a placement to the vivo position id an ad request names.
 */
class AdConfig : CoroutineScope by MainScope() {

    /**
     * The vivo position id of [placementId]. The ad platform's channel config gives each channel
     * the position id of the vivo ad unit as its id, so the mapping keeps it (trimmed).
     */
    fun g(placementId: String): String = placementId.trim()

    companion object {
        @JvmField
        val lazyInstance: Lazy<AdConfig> = lazy { AdConfig() }

        /** The same instance, under the name the vivo adapter reads it by. */
        @JvmField
        val instanceLazy: Lazy<AdConfig> = lazyInstance
    }
}
