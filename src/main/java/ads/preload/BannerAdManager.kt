package ads.preload

import com.bumptech.glide.CoreUtils

import com.bumptech.glide.GlideUtils

import android.app.Activity
import android.view.Gravity
import android.widget.FrameLayout
import app.ads.flow.AdType
import app.ads.flow.InterstitialAd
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

    private val loadedAds = mutableMapOf<Activity, MutableList<InterstitialAd>>()

    private var autoRefreshActive = AtomicBoolean(false)

    init {
        com.bumptech.glide.GlideUtils.createLazyValue(a_2.d)
    }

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

    companion object {
        val bannerLock = com.bumptech.glide.GlideUtils.createLazy(::BannerAdManager)

        /**
         * Returns the existing banner container if one is found; otherwise adds a full-width,
         * wrap-height FrameLayout at the bottom of the content view.
         */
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
