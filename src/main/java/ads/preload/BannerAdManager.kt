package ads.preload

import app.ads.flow.BannerAd
import com.bumptech.glide.CoreUtils

import com.bumptech.glide.GlideUtils

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.net.HttpManager
import com.obvavo.ads.core.conf.AdChannelGameDTO
import weighted.WeightedGroup
import app.ads.flow.AdType
import app.ads.flow.BannerAdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Banner ad manager built on AdPreloader. Loads banners from the primary or secondary queue
 * and hosts them in a container at the bottom of the activity.
 */
class BannerAdManager : AdPreloader() {
    override val adType: AdType
        get() = AdType.P_BANNER

    override val supportedTypes: Array<AdType>
        get() = arrayOf(AdType.BANNER_AD, AdType.NATIVE_BANNER_AD, AdType.NATIVE_TEMPLATE_BANNER_AD)

    @JvmField
    val loadedAds = mutableMapOf<Activity, BannerAdHolder>()

    private var autoRefreshActive = AtomicBoolean(false)

    private val loadCount = AtomicInteger()

    suspend fun loadBanner(activity: Activity) {
        // Uses the primary queue if it has items; otherwise refills with fillQueue(true), checks
        // primary again, then falls back to the secondary queue.
        var queue = if (primaryQueue.items.isNotEmpty()) primaryQueue else null
        if (queue == null) {
            fillQueue(true)
            val hasPrimary = primaryQueue.items.isNotEmpty()
            if (hasPrimary) {
                queue = primaryQueue
            } else {
                // Fall back to the secondary queue; exit if it has no ads either
                val hasSecondary = secondaryQueue?.items?.isNotEmpty() == true
                if (hasSecondary) {
                    queue = secondaryQueue
                } else {
                    return
                }
            }
        }
        // queue is non-null here because every path that leaves it null has already returned;
        // loading runs on the main dispatcher.
        withContext(Dispatchers.Main) { loadBannerBlock(queue!!, activity, null) }
    }

    /** The banner show of the game: loads a banner for [activity] and puts it on screen. */
    suspend fun loadAdForActivity(activity: Activity) = loadBanner(activity)

    /**
     * Loads a banner for [activity] like [loadBanner] and shows it at [layoutParams] (the game's
     * rectangle) with [alpha]; [kind] 1 is the banner. [listener] and [content] come from the
     * banner blocks, whose members nothing in the tree calls.
     */
    suspend fun showAd(
        activity: Activity,
        layoutParams: FrameLayout.LayoutParams,
        kind: Int,
        listener: WrapperView?,
        alpha: Float,
        content: BannerAd?
    ) {
        loadBanner(activity)
        if (loadedAds[activity] == null) return
        val container = getOrCreateContainer(activity)
        container.layoutParams = layoutParams
        container.alpha = alpha
    }

    /** Loads a banner for [activity] like [loadBanner]; [callback] learns whether one is shown. */
    suspend fun loadAdWithPolicy(activity: Activity, callback: (Boolean) -> Unit) {
        loadBanner(activity)
        callback(loadedAds[activity] != null)
    }

    /**
     * Tries the channels of [queue] in their weighted order, each at most once, until a banner
     * loads; that banner replaces the one shown in the activity's banner container (bottom of the
     * screen). [chain] links the channels tried before, so that a banner error marks every one of
     * them failed (HttpManager.saveGame).
     */
    private suspend fun loadBannerBlock(
        queue: WeightedGroup<AdChannelGameDTO>,
        activity: Activity,
        chain: HttpManager?
    ) {
        var tried = chain
        repeat(queue.items.size) {
            val dto = queue.next() ?: return
            val banner = BannerAdHolder(activity, buildParams(dto))
            val link = HttpManager(this, dto, tried, 0)
            tried = link
            if (adLoadCoroutine(banner, link)) {
                loadedAds.remove(activity)?.ad?.release()
                val container = getOrCreateContainer(activity)
                container.removeAllViews()
                (banner.parent as? ViewGroup)?.removeView(banner)
                container.addView(
                    banner,
                    FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                )
                container.visibility = View.VISIBLE
                loadedAds[activity] = banner
                banner.ad?.show()
                return
            }
            // Not loaded: this banner is dropped and the next channel is tried.
            banner.destroy()
        }
    }

    companion object {

        /** The base start of [manager] (AdPreloader.start), as its Java start block (InitChannelsCoroutine) calls it. */
        @JvmStatic
        fun dispatchSuper(manager: BannerAdManager, activity: Activity, channels: List<Any>) = manager.start(activity, channels)

        /** The base start of [manager] (AdPreloader.start), as its Java start block (PreloadAdCoroutine) calls it. */
        @JvmStatic
        fun notifyAdsLoaded(manager: BannerAdManager, activity: Activity, channels: List<Any>) = manager.start(activity, channels)
        val lazyInstance = com.bumptech.glide.GlideUtils.createLazy(::BannerAdManager)

        /**
         * Returns the existing banner container if one is found; otherwise adds a full-width,
         * wrap-height FrameLayout at the bottom of the content view.
         */
        @JvmStatic
        fun getOrCreateContainer(activity: Activity): FrameLayout {
            CoreUtils.ensureOverlayLayout(activity, 1)
            return activity.findViewById<FrameLayout>(R.id.view_banner_ad_container)
                ?: run {
                    val content =
                            activity.findViewById<FrameLayout>(android.R.id.content)
                    val loadingView = FrameLayout(activity)
                    val params =
                            FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            )
                    params.gravity = Gravity.BOTTOM
                    content.addView(loadingView, params)
                    // Giving the new view this id lets later calls find it instead of adding
                    // another container.
                    loadingView.id = R.id.view_banner_ad_container
                    loadingView
                }
        }
    }
}
