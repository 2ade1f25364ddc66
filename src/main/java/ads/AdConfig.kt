package ads

import android.app.Activity
import android.view.ViewGroup
import ads.preload.AdEventReporter
import app.ads.flow.AdLaunchController
import app.ads.flow.AdType
import com.obvavo.ads.core.conf.AdChannelGameDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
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
    fun positionId(placementId: String): String = placementId.trim()

    // The slot loads of the older ad flow (AdLoadTask and its suspend helpers).

    /** The running load job of each slot ("banner", "inters", ...); AdLoadTask keeps one per slot. */
    @JvmField
    val jobs = LinkedHashMap<String, Job>()

    /** The channel config each slot loaded last. */
    @JvmField
    val loaded = LinkedHashMap<String, AdChannelGameDTO>()

    /**
     * The first channel of kind [adType] in the ad platform's config of the ad space [space]
     * (p_cp interstitial, p_express native, ...); null when the request fails or has none.
     */
    suspend inline fun <reified T> fetchConfig(space: String, adType: String): T? =
        AdEventReporter.lazyInstance.value.fetchAdConfig(space).getOrNull()?.data?.adChannelGameDTOS
            ?.firstOrNull { it.adType == adType } as? T

    /** Loads the channel config of [slot] into [loaded]. */
    suspend fun loadSlot(activity: Activity?, slot: String) {
        val space = SLOT_SPACES[slot] ?: return
        loaded[slot] = fetchConfig<AdChannelGameDTO>(space, slot) ?: return
    }

    /** Loads the start (interstitial) slot; with [autoShow] the loaded ad is shown at once. */
    suspend fun loadStartAd(activity: Activity, autoShow: Boolean) {
        loadSlot(activity, "inters")
        if (autoShow && loaded["inters"] != null) {
            AdLaunchController.getInstance().showInterstitialAd(activity, null, null)
        }
    }

    /** Loads the native interstitial slot. */
    suspend fun fetchAdsInternal(activity: Activity) = loadSlot(activity, "nativeInters")

    /** The ads due when the player enters the game: the ad SDK starts and the ad managers fill. */
    fun loadEnterGameAd(activity: Activity) = AdLaunchController.getInstance().onEnterGame(activity)

    /** Loads every slot for [activity]. */
    suspend fun loadActivity(activity: Activity?): Any {
        for (slot in SLOT_SPACES.keys) {
            loadSlot(activity, slot)
        }
        return Unit
    }

    /**
     * Loads the slots again for the activity among the arguments (if any); with [force] the
     * running slot loads are cancelled first.
     */
    suspend fun refresh(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, force: Boolean): Any {
        if (force) {
            jobs.values.forEach { it.cancel(null) }
            jobs.clear()
        }
        val activity = listOf(first, second, third, fourth, fifth).firstOrNull { it is Activity } as Activity?
        return loadActivity(activity)
    }

    /** The container view [viewId] of a slot in [activity]'s screen, if it has one. */
    fun findLayout(activity: Activity, viewId: Int): ViewGroup? = activity.findViewById(viewId)

    /** The loaded channel of [adType]'s kind, if any. */
    suspend fun obtainAd(adType: AdType?): AdChannelGameDTO? =
        loaded.values.firstOrNull { it.adType == adType?.typeName }

    companion object {
        /** The ad space each slot's config is in. */
        @JvmField
        val SLOT_SPACES = linkedMapOf(
            "banner" to "p_banner", "inters" to "p_cp", "native" to "p_express", "nativeInters" to "p_cp",
            "nativeTemplate" to "p_express", "nativeTemplateInters" to "p_cp", "reward" to "p_reward",
            "splash" to "p_splash"
        )

        /** Whether a slot may load: ads are switched on at the ad platform. */
        @JvmStatic
        fun shouldLoad(config: AdConfig, slot: String): Boolean =
            SLOT_SPACES.containsKey(slot) && com.obvavo.ads.manager.AdManager.getInstance().isAdEnabled()

        /** Adds the channels of ad space [space] to [into] (a new list when null) and returns it. */
        @JvmStatic
        suspend fun loadConfig(config: AdConfig, space: String?, into: List<*>?): List<AdChannelGameDTO> {
            val list = ArrayList<AdChannelGameDTO>()
            into?.filterIsInstanceTo(list)
            if (space != null) {
                AdEventReporter.lazyInstance.value.fetchAdConfig(space).getOrNull()?.data?.adChannelGameDTOS?.let { list.addAll(it) }
            }
            return list
        }

        @JvmField
        val lazyInstance: Lazy<AdConfig> = lazy { AdConfig() }

        /** The same instance, under the name the vivo adapter reads it by. */
        @JvmField
        val instanceLazy: Lazy<AdConfig> = lazyInstance
    }
}
