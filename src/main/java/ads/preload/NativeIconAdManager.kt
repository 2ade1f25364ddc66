package ads.preload

import ads.nativead.NativeAdView
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import app.ads.flow.Ad
import app.ads.flow.AdHolder
import com.obvavo.ads.core.conf.AdChannelGameDTO
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import app.ads.flow.NativeIconAdHolder
import app.loader.LifecycleLoaderCallback
import app.sdk.AdSdkProvider
import app.tracker.Tracker
import errors.AdError
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.ads.flow.AdType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manager of the native icon ads (the small ad shown at exit and on hot starts).
 */
class NativeIconAdManager : AdPreloader() {
    override val adType: AdType
        get() = AdType.P_NATIVE_ICON

    override val supportedTypes: Array<AdType>
        get() = arrayOf(AdType.NATIVE_ICON_AD)

    /**
     * Loads the next native icon ad and shows it over [activity] once loaded; [listener] learns
     * when it closes, or that none could be shown.
     */
    fun show(activity: Activity, listener: AdCloseListener?) {
        launch {
            val channel = nextChannel()
            if (channel == null) {
                listener?.onFailed()
                return@launch
            }
            val holder = NativeIconAdHolder()
            lastHolder = holder
            holder.ad = AdSdkProvider.getInstance().createNativeIconAdApi(activity, buildParams(channel), holder)
            val slot = listenerSlot(holder.ad)
            if (slot == null) {
                listener?.onFailed()
                return@launch
            }
            slot.value = IconShowListener(holder, listener)
            holder.load()
        }
    }

    /** Shows the icon once it has loaded and tells [listener] once how it ended. */
    private inner class IconShowListener(
        private val holder: NativeIconAdHolder,
        private val listener: AdCloseListener?
    ) : LifecycleLoaderCallback {
        private val ended = AtomicBoolean(false)

        override fun detach(imageView: Ad) {
            placement?.let { (params, alpha) -> iconView(holder)?.apply { layoutParams = params; this.alpha = alpha } }
            holder.show()
        }

        override fun attach(imageView: Ad, exception: AdError) {
            if (exception === AdError.CLOSED) onPause(imageView) else end(false)
        }

        override fun release(imageView: Ad) {
            Tracker.getInstance().logEvent("c_floatIcon")
        }

        override fun onResume(imageView: Ad) {
            lastShowTime.set(System.currentTimeMillis())
            nativeIconAdIds.add(holder.placementId)
            sharedFlagHolder.value.set(true)
            Tracker.getInstance().logEvent("s_floatIcon")
        }

        override fun onPause(imageView: Ad) {
            lastClosedTime.set(System.currentTimeMillis())
            end(true)
        }

        private fun end(closed: Boolean) {
            if (!ended.compareAndSet(false, true)) {
                return
            }
            sharedFlagHolder.value.set(false)
            if (closed) listener?.onClosed() else listener?.onFailed()
        }
    }

    /** The job showing the icon the game placed last (the Lynx channel keeps one at a time). */
    var showJob: Job? = null

    /** The icon ad shown (or loading) last. */
    @Volatile
    private var lastHolder: NativeIconAdHolder? = null

    /** Where the game placed its icons (layout in the ad layer, alpha); null: where the ad service puts them. */
    @Volatile
    private var placement: Pair<FrameLayout.LayoutParams, Float>? = null

    /** Shows an icon ad over [activity] at [params] with [alpha] (the Lynx channel's placement). */
    fun showAt(activity: Activity, params: FrameLayout.LayoutParams, alpha: Float) {
        placement = params to alpha
        show(activity, null)
    }

    /** [showAt] under the name the icon retry job calls it by ([kind] 1: the icon). */
    suspend fun showIconWhenReady(activity: Activity, params: FrameLayout.LayoutParams, kind: Int, alpha: Float) =
        showAt(activity, params, alpha)

    /**
     * Shows an icon ad over [activity] at [params] (null: where it was placed last, else where the ad
     * service puts it); [listener] hears its close or failure. [adType] 1: the icon.
     */
    suspend fun showADType(activity: Activity, params: FrameLayout.LayoutParams?, adType: Int, listener: AdCloseListener?) {
        if (params != null) {
            placement = params to (placement?.second ?: 1f)
        }
        show(activity, listener)
    }

    /** Loads the ad of [holder] and waits for the result (true: loaded); [listener] hears a failure. */
    suspend fun loadAdWithListener(holder: AdHolder, listener: AdCloseListener?): Boolean =
        holder.awaitAdLoad(listener)

    /** While set, only V51-style icon channels are shown (AdBatchLoadJob). */
    val v51Only = AtomicBoolean(false)

    /** The icon ad each activity shows or is loading (null: none) (AdBatchLoadJob). */
    val loadingMap: MutableMap<Activity, NativeIconAdHolder?> = Collections.synchronizedMap(HashMap())

    /** Icon ads loaded ahead for each activity. */
    val cachedAds: MutableMap<Activity, MutableList<NativeIconAdHolder>> = ConcurrentHashMap()

    /** Asks the ad service for the icon ad of [channel] (not loaded yet). */
    fun loadAdHolder(activity: Activity, channel: AdChannelGameDTO): NativeIconAdHolder {
        val holder = NativeIconAdHolder()
        holder.ad = AdSdkProvider.getInstance().createNativeIconAdApi(activity, buildParams(channel), holder)
        return holder
    }

    /**
     * Loads icon ads ahead for [activity] from the main queue (LoadAdsCoroutine's [loadAds]): the
     * channels [filter] accepts, other than the placement of [currentAd]; each channel of the queue
     * may load ([isBoosting] with three channels: the first that loads ends it).
     */
    suspend fun fetchIconAd(activity: Activity, currentAd: Ad?, isBoosting: Boolean, filter: (AdChannelGameDTO) -> Boolean) {
        fillQueue(false)
        loadAds(primaryQueue, filter, currentAd, activity, primaryQueue.items.size, isBoosting)
    }

    /** Takes the icon ad shown last off the screen and destroys it. */
    fun close() {
        val holder = lastHolder ?: return
        lastHolder = null
        iconView(holder)?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        holder.destroy()
    }

    /** The layer the icon ad of [holder] is shown in, once the ad service has made the ad. */
    private fun iconView(holder: NativeIconAdHolder): FrameLayout? =
        (holder.ad as? NativeAdView)?.containerHolder?.value as? FrameLayout

    companion object {

        /** The base start of [manager] (AdPreloader.start), as its Java start block (InitNativeIconCoroutine) calls it. */
        @JvmStatic
        fun callSuperDispatch(manager: NativeIconAdManager, activity: Activity, channels: List<Any>) = manager.start(activity, channels)
        /** Placement ids of the icon ads shown so far. */
        @JvmField
        val nativeIconAdIds: MutableList<String> = CopyOnWriteArrayList()

        @JvmField
        val sharedInstanceHolder: Lazy<NativeIconAdManager> = lazy { NativeIconAdManager() }

        /** Set while a native icon ad is on screen. */
        @JvmField
        val sharedFlagHolder: Lazy<AtomicBoolean> = lazy { AtomicBoolean(false) }

        @JvmStatic
        fun instance(): NativeIconAdManager = sharedInstanceHolder.value

        @JvmStatic
        fun get(): NativeIconAdManager = sharedInstanceHolder.value
    }
}
