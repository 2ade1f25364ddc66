package ads.preload

import android.app.Activity
import app.ads.flow.Ad
import app.ads.flow.AdType
import app.ads.flow.SplashHolder
import app.loader.LifecycleLoaderCallback
import app.tracker.Tracker
import com.bumptech.glide.GlideUtils
import errors.AdError
import kotlinx.coroutines.launch

/**
 * Manager of the splash ads (cold and hot start).
 */
class ChannelAdManager : AdPreloader() {
    override val adType: AdType
        get() = AdType.P_SPLASH

    override val supportedTypes: Array<AdType>
        get() = arrayOf(AdType.SPLASH_AD, AdType.HOT_SPLASH_AD)

    /**
     * Loads the next splash ad and shows it over [activity] once loaded. [index] is the number of
     * splash shows before this one; [hot] (the game came back from the background) prefers a
     * hot-start splash channel.
     */
    fun showSplashAd(activity: Activity, index: Int, hot: Boolean) {
        launch {
            val first = nextChannel() ?: return@launch
            val wanted = if (hot) AdType.HOT_SPLASH_AD else AdType.SPLASH_AD
            val others = (1 until primaryQueue.items.size).asSequence().mapNotNull { primaryQueue.next() }
            val channel = (sequenceOf(first) + others)
                .firstOrNull { AdType.withFallback(it.adType, AdType.FAILED_AD) == wanted } ?: first
            val holder = SplashHolder(activity, buildParams(channel))
            val slot = listenerSlot(holder.ad) ?: return@launch
            slot.value = SplashShowListener(holder)
            holder.load()
        }
    }

    /** Loads the ad of the next splash channel for [activity]; [callback] learns whether it loaded. */
    suspend fun loadAd(activity: Activity, callback: (Boolean) -> Unit) {
        val channel = nextChannel() ?: return callback(false)
        callback(SplashHolder(activity, buildParams(channel)).awaitAdLoad(null))
    }

    /** Shows the splash once loaded, logs its show, click and close and uploads its show and first click. */
    private inner class SplashShowListener(private val holder: SplashHolder) : LifecycleLoaderCallback {
        private var shown = false
        private var clicked = false

        override fun detach(ad: Ad) {
            holder.show()
        }

        override fun attach(ad: Ad, error: AdError) {
            Tracker.getInstance().logAdError(error.errorCode, error.subCode, adType.typeName, error.errorMessage, "")
        }

        override fun release(ad: Ad) {
            Tracker.getInstance().logEvent("c_Splash")
            if (!clicked) {
                clicked = true
                GlideUtils.getLazyHolder().reportAdClick(ad.placementId, ad.adType?.code ?: "")
            }
        }

        override fun onResume(ad: Ad) {
            lastShowTime.set(System.currentTimeMillis())
            Tracker.getInstance().logEvent("s_Splash")
            if (!shown) {
                shown = true
                GlideUtils.getLazyHolder().reportAdShow(ad.placementId, ad.adType?.code ?: "")
            }
        }

        override fun onPause(ad: Ad) {
            lastClosedTime.set(System.currentTimeMillis())
            holder.release()
        }
    }

    companion object {

        /** The base start of [manager] (AdPreloader.start), as its Java start block (InitAdCoroutine) calls it. */
        @JvmStatic
        fun initChannels(manager: ChannelAdManager, activity: Activity, channels: List<Any>) = manager.start(activity, channels)
        @JvmStatic
        val instance: ChannelAdManager by lazy { ChannelAdManager() }
    }
}
