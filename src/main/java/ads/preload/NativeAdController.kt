package ads.preload

import android.app.Activity
import android.view.View
import app.ads.flow.AdStyle
import app.ads.flow.NativeAdHolder
import android.widget.FrameLayout
import app.ads.flow.AdType
import com.obvavo.ads.manager.AdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * 原生信息流广告控制器
 */
class NativeAdController : AdPreloader() {

    var currentJob: Job? = null

    /** The Lynx channel's name for [currentJob]. */
    var showJob: Job?
        get() = currentJob
        set(value) {
            currentJob = value
        }

    override val supportedTypes: Array<AdType>
        get() = getSupportedAdTypes()

    // 覆盖默认广告类型为 P_NATIVE
    override val adType: AdType = AdType.P_NATIVE

    // 支持的广告类型
    override fun getSupportedAdTypes(): Array<AdType> {
        return arrayOf(AdType.NATIVE_AD_EX, AdType.NATIVE_VIDEO_AD_EX)
    }

    /**
     * Entries are keyed by Activity and stay in the map until removed.
     */
    val activityAds = ConcurrentHashMap<Activity, Any>()

    /** The native ad shown (or loading) per activity, under the name the close path reads it by. */
    val interstitials: ConcurrentHashMap<Activity, Any>
        get() = activityAds

    /** The main channel queue, under the name the show paths read it by. */
    val nativeAds get() = primaryQueue

    /** The backup channel queue. */
    val fallbackAds get() = secondaryQueue

    public override suspend fun showAd(activity: Activity) {
        loadNativeAd(activity, NativeShowCallback.instance)
    }

    /**
     * 在指定布局位置显示原生广告
     */
    fun showNativeAdAt(targetActivity: Activity, layoutParams: FrameLayout.LayoutParams, ratio: Float) {
        // Only one layout job runs at a time. Starting a new one cancels the previous job.
        currentJob?.cancel()
        currentJob = launch { showNativeAdJob(this@NativeAdController, targetActivity, layoutParams, ratio) }
    }

    /** The layout show of [showNativeAdJob]: from the first channel of the queue. */
    internal suspend fun showLayout(activity: Activity, layoutParams: FrameLayout.LayoutParams, ratio: Float) =
        showNativeAdLayout(activity, layoutParams, 0, ratio)

    /** Takes [adItem] (a native ad shown or loading) off the screen, destroys it and forgets it. */
    fun checkShowAd(adItem: Any) {
        val holder = adItem as? NativeAdHolder ?: return
        activityAds.remove(holder.activity, holder)
        nativeContainer(holder)?.apply {
            removeAllViews()
            visibility = View.GONE
        }
        holder.destroy()
    }

    /**
     * Shows a native ad of [style] over [activity] at [params] (the Lynx channel's pause ad);
     * [listener] learns that none could be shown (a shown ad's close goes to its RetryAdListener).
     */
    suspend fun showStyledNativeAd(activity: Activity, params: FrameLayout.LayoutParams, style: AdStyle, listener: AdCloseListener) {
        val queue = nativeAds.takeIf { it.items.isNotEmpty() } ?: run {
            loadAds(isNativeAd = true)
            nativeAds.takeIf { it.items.isNotEmpty() } ?: fallbackAds?.takeIf { it.items.isNotEmpty() }
        }
        if (queue == null) {
            listener.onFailed()
            return
        }
        withContext(Dispatchers.Main) { nativeAdLayoutBlock(this@NativeAdController, activity, queue, null, params, 0, 1f, style, listener) }
    }

    internal suspend fun cancelPendingLoad(activity: Activity) {
        currentJob?.cancel()
        interstitials[activity]?.let { adItem ->
            withContext(Dispatchers.Main) { checkShowAd(adItem) }
        }
    }

    /**
     * 在布局中显示原生广告
     */
    suspend fun showNativeAdLayout(
        activity: Activity,
        layoutParams: FrameLayout.LayoutParams,
        index: Int,
        ratio: Float
    ) {
        if (!AdManager.getInstance().isInitialized() || !AdManager.getInstance().isAdEnabled()) return

        val showInterval = AdManager.getInstance().getLong("showNativeIntervalTime", 1000L)
        // With the default 1000 ms, a call within one second of the last show returns without
        // showing.
        if (System.currentTimeMillis() - lastShowTime.get() < showInterval) return

        // An empty cache triggers one load. If it is still empty, fallbackAds is used, and
        // otherwise nothing is shown.
        val adData = nativeAds.takeIf { it.items.size > 0 } ?: run {
            loadAds(isNativeAd = true)
            nativeAds.takeIf { it.items.size > 0 } ?: fallbackAds?.takeIf { it.items.size > 0 } ?: return
        }

        withContext(Dispatchers.Main) {
            nativeAdLayoutBlock(this@NativeAdController, activity, adData, null, layoutParams, index, ratio)
        }
    }

    /**
     * 加载原生广告数据
     */
    suspend fun loadNativeAd(activity: Activity, callback: (Boolean) -> Unit) {
        val channelId = AdManager.getInstance().getChannelId()
        // Channel 3, "expressPLS" being off, or an uninitialized or disabled manager skips
        // loading, and the callback is never invoked.
        if (channelId == 3 ||
            !AdManager.getInstance().getBoolean("expressPLS") ||
            !AdManager.getInstance().isInitialized() ||
            !AdManager.getInstance().isAdEnabled()
        ) return

        nativeAds.takeIf { it.items.size > 0 } ?: run {
            loadAds(isNativeAd = true)
            // Unlike the layout path there is no fallback here. If the cache is still empty after
            // one load, the callback is not called.
            nativeAds.takeIf { it.items.size > 0 } ?: return
        }.let { adData ->
            withContext(Dispatchers.IO) { nativeLoadBlock(adData, callback, this@NativeAdController, activity, channelId) }
        }
    }

    companion object {

        /** The base start of [manager] (AdPreloader.start), as its Java start block (LoadChannelsCoroutine) calls it. */
        @JvmStatic
        fun forwardToSuper(manager: NativeAdController, activity: Activity, channels: List<Any>) = manager.start(activity, channels)
        @JvmField
        val lazyInstance: Lazy<NativeAdController> = lazy { NativeAdController() }

        @JvmField
        val nativeSentinel: Any = com.bumptech.glide.GlideUtils.createLazy(ManagerFactory.rewardFactory)

    }
}
