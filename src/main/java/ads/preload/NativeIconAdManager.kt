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
import app.sdk.AdSdkProvider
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
     * Shows a native icon ad over [activity] (where the game placed its icons last, else where the
     * ad service puts it); [listener] learns when it closes, or that none could be shown.
     */
    fun show(activity: Activity, listener: AdCloseListener?) {
        launch { showIcon(activity, 1, listener) }
    }

    /**
     * Walks the icon channels of the main queue with [AdBatchLoadJob] (the config is fetched first
     * when the queue is empty) and puts the icon it shows at the game's [placement]. [containerId]
     * 1: the icon.
     */
    private suspend fun showIcon(activity: Activity, containerId: Int, listener: AdCloseListener?) {
        fillQueue(false)
        val at = placement
        val params = at?.first ?: FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        AdBatchLoadJob(primaryQueue, this, activity, params, containerId, listener).run()
        // The job leaves the icon it showed in loadingMap (null: none shown).
        val holder = loadingMap[activity] ?: return
        lastHolder = holder
        at?.let { (layout, alpha) -> iconView(holder)?.apply { layoutParams = layout; this.alpha = alpha } }
    }

    /** The job showing the icon the game placed last (the Lynx channel keeps one at a time). */
    var showJob: Job? = null

    /** The icon ad shown last. */
    @Volatile
    private var lastHolder: NativeIconAdHolder? = null

    /** Where the game placed its icons (layout in the ad layer, alpha); null: where the ad service puts them. */
    @Volatile
    private var placement: Pair<FrameLayout.LayoutParams, Float>? = null

    /** Shows an icon ad over [activity] at [params] with [alpha] (the Lynx channel's placement). */
    suspend fun showAt(activity: Activity, params: FrameLayout.LayoutParams, alpha: Float) =
        showIconWhenReady(activity, params, 1, alpha)

    /** Shows an icon ad over [activity] at [params] with [alpha] ([kind] 1: the icon); the icon retry job calls it. */
    suspend fun showIconWhenReady(activity: Activity, params: FrameLayout.LayoutParams, kind: Int, alpha: Float) {
        placement = params to alpha
        showIcon(activity, kind, null)
    }

    /**
     * Shows an icon ad over [activity] at [params] (null: where it was placed last, else where the ad
     * service puts it); [listener] hears its close or failure. [adType] 1: the icon.
     */
    suspend fun showADType(activity: Activity, params: FrameLayout.LayoutParams?, adType: Int, listener: AdCloseListener?) {
        if (params != null) {
            placement = params to (placement?.second ?: 1f)
        }
        showIcon(activity, adType, listener)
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
