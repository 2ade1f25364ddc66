/*
 * Manages interstitial ads on top of the AdPreloader base. start hands channel loading to the base
 * on an IO coroutine and reads the repeat and auto-refresh settings from config. showInters runs
 * one show, or several in sequence, through showWithChannel, which checks the minimum interval and
 * the enable flag, picks a pool, filters by type, may insert a splash ad, and then shows on the
 * main thread. showInterstitial and preloadShow form a second path, gated by the intersPLS switch,
 * that retries up to a configured number of channels. Both paths end in showAd, which picks a
 * channel and hooks an InterstitialShowListener; restartAutoRefresh runs a timed loop that calls
 * showInters.
 */
package ads.preload

import android.app.Activity
import com.obvavo.ads.manager.AdManager as AdConfigManager
import app.ads.flow.AdType
import ads.preload.AdEventListener as AdShowListener
import app.ads.flow.Ad
import app.ads.flow.InterstitialAdHolder
import app.sdk.AdSdkProvider
import com.obvavo.ads.core.conf.AdChannelGameDTO
import errors.AdError
import weighted.WeightedGroup
import app.ads.flow.AdLaunchController
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * InterstitialAdController：插屏广告控制器
 *
 * 支持自动刷新
 */
class InterstitialAdController : AdPreloader() {

    /**
     * The pool category this controller manages; supportedTypes lists the individual interstitial
     * kinds that a show may request.
     */
    override val adType: AdType = AdType.P_INTERS

    companion object {
        /**
         * Lazily created shared instance; the first access constructs it.
         */
        val instance by lazy { InterstitialAdController() }

        /** The base start of [manager] (AdPreloader.start), as its Java start block (InitInterstitialCoroutine) calls it. */
        @JvmStatic
        fun initChannels(manager: InterstitialAdController, activity: Activity, channels: List<Any>) =
            manager.startBase(activity, channels)
    }

    /**
     * Coroutine Job for interstitial auto refresh.
     */
    internal var intersJob: Job? = null

    private val channelCache = java.util.concurrent.ConcurrentHashMap<Any, Any>()

    /** AdPreloader.start without this manager's refresh settings (the IO block of [start]). */
    private fun startBase(activity: Activity, channels: List<Any>) = super.start(activity, channels)

    /**
     * The base start runs on IO, but the refresh settings below are set on the caller's thread
     * right away, so they can be in place before channel loading finishes.
     */
    override fun start(activity: Activity, adChannelGameDTOS: List<Any>) {
        launch(Dispatchers.IO) {
            super.start(activity, adChannelGameDTOS)
        }
        // Initialize interstitial auto refresh config
        autoRefreshInterval.set(AdConfigManager.getInstance().getLong("autoRefreshIntersIntervalTime", -1L))
        // Auto-repeat is on exactly when the repeat count is positive, e.g. a count of 3 enables
        // it and sets repeatTimes to 3.
        autoRefreshEnabled.set(AdConfigManager.getInstance().getIntersRepeatCount() > 0)
        repeatTimes.set(AdConfigManager.getInstance().getIntersRepeatCount())
    }

    /**
     * showWithChannel fails a request whose adType is not null and not one of these five kinds;
     * each call builds a new array.
     */
    override val supportedTypes: Array<AdType> get() {
        return arrayOf(
            AdType.INTERSTITIAL_AD,
            AdType.INTERSTITIAL_VIDEO_AD,
            AdType.NATIVE_INTERS_AD,
            AdType.NATIVE_INTERS_VIDEO_AD,
            AdType.NATIVE_TEMPLATE_INTERS_AD
        )
    }

    private val isLoading = AtomicBoolean(false)

    // Interstitial auto refresh flag
    private val autoRefreshing = AtomicBoolean(false)
    private val pendingChannels = mutableListOf<Any>()

    /**
     * A value of -1 means no timed refresh; restartAutoRefresh branches on this value.
     */
    private val autoRefreshInterval by lazy { AtomicLong(-1L) }
    val autoRefreshEnabled by lazy { AtomicBoolean(false) }
    /**
     * Number of sequential shows that one showInters call runs while auto-repeat is on.
     */
    private val repeatTimes by lazy { AtomicInteger(0) }

    /**
     * 以非自动模式调用 showInterstitial
     */
    override suspend fun showAdSuspend(activity: Activity) {
        showInterstitial(activity, false) {}
    }

    internal var refreshJob: Job? = null
    /**
     * Counts shows that pass every check in showWithChannel; it sets the splash-insert cadence.
     */
    private var showCount: Int = 0

    /**
     * showInters — 插屏展示入口
     *
     * 开启自动刷新时按 repeatTimes 次数依次发起展示（上一次结束后再发起下一次），否则只发起一次。
     */
    fun showInters(
        activity: Activity,
        adType: AdType?,
        listener: AdShowListener?
    ) {
        if (autoRefreshEnabled.get()) {
            val times = repeatTimes.get()
            if (times < 1) {
                return
            }
            // 按次数依次发起展示：上一次关闭或失败后才发起下一次
            launch {
                // With times = 3, this runs three shows, and each one starts only after the
                // previous one has closed or failed.
                for (i in 1..times) {
                    // Recreated on every pass so that each show waits only for its own outcome.
                    val ended = CompletableDeferred<Unit>()
                    showWithChannel(activity, adType, object : AdShowListener {
                        override fun onDisplayed() {
                            listener?.onDisplayed()
                        }

                        override fun onClosed() {
                            listener?.onClosed()
                            ended.complete(Unit)
                        }

                        // A failure also ends the wait, so after an immediate failure (for example
                        // the interval check) the next pass starts without delay.
                        override fun onFailed() {
                            listener?.onFailed()
                            ended.complete(Unit)
                        }
                    })
                    ended.await()
                }
            }
        } else {
            // 普通单次展示模式
            launch {
                showWithChannel(activity, adType, listener)
            }
        }
    }

    /**
     * showWithChannel — 单次插屏展示
     *
     * 1. 距上次展示不足 showIntersIntervalTime 或插屏不可用时回调失败
     * 2. 主缓存池为空时先加载，仍为空则改用备用池，都为空时回调失败
     * 3. 指定的广告类型不属于插屏类型时回调失败
     * 4. 按 showSplashAdInIntersAd 配置每隔若干次插播开屏广告
     * 5. 切到主线程展示
     */
    private suspend fun showWithChannel(
        activity: Activity,
        adType: AdType?,
        listener: AdShowListener?
    ) {
        // Minimum gap between shows, 1000 ms by default; if the last display was 400 ms ago, the
        // request fails here.
        val intervalTime = AdConfigManager.getInstance().getLong("showIntersIntervalTime", 1000L)
        if (System.currentTimeMillis() - lastShowTime.get() < intervalTime) {
            listener?.onFailed()
            return
        }
        if (!AdConfigManager.getInstance().isIntersEnabled()) {
            listener?.onFailed()
            return
        }
        // Uses adPool if it is non-empty; otherwise it loads and uses adPool if that filled it,
        // falls back to a non-empty fallbackPool, or fails and returns.
        val pool = adPool.takeIf { it.ads.size > 0 } ?: run {
            loadAds(true)
            if (adPool.ads.size == 0) {
                fallbackPool?.takeIf { it.ads.size > 0 } ?: run {
                    listener?.onFailed()
                    return
                }
            } else {
                adPool
            }
        }
        // Checked after the pool is chosen, so a request for an unsupported type may already have
        // triggered a load.
        if (adType != null && !supportedTypes.contains(adType)) {
            adType.toString()
            listener?.onFailed()
            return
        }
        showCount++
        // 配置格式 "间隔+参数"，解析失败时不插播开屏
        val (splashEvery, splashParam) = AdConfigManager.getInstance().runCatching {
            // The value "3+2" gives [3, 2]. A single number, a negative part such as "-1+2", or a
            // non-integer leaves the list empty, missing or of the wrong size, or makes the parse
            // throw; runCatching then yields (-1, 0) and no splash is shown.
            getAdControl("showSplashAdInIntersAd")?.value
                ?.split("+")
                ?.map { it.toInt() }
                ?.filter { it >= 0 }
                ?.takeIf { it.size == 2 }
                ?.toIntArray()!!
        }.getOrDefault(intArrayOf(-1, 0))
        // With "3+2", showCount values 3, 6, 9… show a splash with parameter 2 before the
        // interstitial.
        if (splashEvery > 0 && showCount % splashEvery == 0 && splashParam > 0) {
            AdLaunchController.getInstance().showSplashAd(activity, splashParam, true)
        }
        // Showing is switched to the main thread; the checks above run on the calling coroutine's
        // dispatcher.
        withContext(Dispatchers.Main) {
            pool.showAd(activity, adType, listener)
        }
    }

    /**
     * 开关 intersPLS 打开时，从缓存池（必要时先加载）在 IO 线程发起展示
     */
    suspend fun showInterstitial(
        activity: Activity,
        isAutoShow: Boolean,
        callback: (Boolean) -> Unit
    ) {
        // When the switch is off or the pool stays empty, the method returns without ever calling
        // callback.
        val plsCount = AdConfigManager.getInstance().getIntersPlsCount()
        if (!AdConfigManager.getInstance().isSwitchOn("intersPLS")) {
            return
        }
        // Unlike showWithChannel, this path never uses fallbackPool.
        val pool = adPool.takeIf { it.ads.size > 0 } ?: run {
            loadAds(true)
            if (adPool.ads.size == 0) {
                return
            }
            adPool
        }
        // preloadShow itself switches back to Main for the actual show.
        withContext(Dispatchers.IO) {
            pool.preloadShow(activity, plsCount, isAutoShow, callback)
        }
    }

    /**
     * Restart auto refresh internal job (for interstitial)
     */
    fun restartAutoRefresh(activity: Activity) {
        // Any earlier refresh loop is stopped first, so only one loop runs at a time.
        intersJob?.cancel()
        autoRefreshing.set(false)

        if (autoRefreshInterval.get() != -1L) {
            autoRefreshing.set(true)
            // The loop waits one interval, requests a show with no type or listener, and repeats
            // until autoRefreshing is cleared or the job is cancelled.
            intersJob = launch {
                while (autoRefreshing.get()) {
                    delay(autoRefreshInterval.get())
                    showInters(activity, null, null)
                }
            }
            return
        }
        // Reload the interval from config
        val autoRefreshInterval: Long = AdConfigManager.getInstance().getLong("autoRefreshIntersIntervalTime", -1L)
        // The config value is stored so that a later call can take the loop branch above.
        this.autoRefreshInterval.set(autoRefreshInterval)

        refreshJob?.cancel()
        refreshJob = null
        // If config now has an interval, e.g. 30000, this job calls restartAutoRefresh again,
        // which then starts a loop that shows every 30 s.
        refreshJob = launch {
            if (this@InterstitialAdController.autoRefreshInterval.get() != -1L) {
                restartAutoRefresh(activity)
            }
        }
    }

    /**
     * Shows an interstitial of this queue over [activity] (of [adType], or of any kind when null):
     * loads it, shows it once loaded and tells [listener] how it went.
     */
    private fun WeightedGroup<AdChannelGameDTO>.showAd(
        activity: Activity,
        adType: AdType?,
        listener: AdShowListener?
    ) {
        // Makes at most items.size draws from the weighted queue and keeps the first channel whose
        // adType, passed through AdType.withFallback with FAILED_AD, equals adType; a null adType
        // accepts the first draw.
        val channel = (1..items.size).asSequence().mapNotNull { next() }
            .firstOrNull { adType == null || AdType.withFallback(it.adType, AdType.FAILED_AD) == adType }
        if (channel == null) {
            listener?.onFailed()
            return
        }
        // The holder is created before the SDK ad so that the ad can be given the holder at
        // creation.
        val holder = InterstitialAdHolder()
        holder.ad = AdSdkProvider.getInstance().createInterstitialAdApi(activity, buildParams(channel), holder)
        // If the created ad exposes no listener slot, the show fails and load is never called.
        val slot = listenerSlot(holder.ad)
        if (slot == null) {
            listener?.onFailed()
            return
        }
        slot.value = InterstitialShowListener(holder, listener)
        // Loading starts only after the listener is in place, so load and show events reach
        // InterstitialShowListener.
        holder.load()
    }

    /**
     * Shows an interstitial of this queue, trying up to [count] channels until one is displayed;
     * [callback] gets true once one is, false when none could be.
     */
    private suspend fun WeightedGroup<AdChannelGameDTO>.preloadShow(
        activity: Activity,
        count: Int,
        isAutoShow: Boolean,
        callback: (Boolean) -> Unit
    ) {
        val pool = this
        // Each attempt runs on Main, and a retry starts from within the failure callback.
        withContext(Dispatchers.Main) {
            pool.showAd(activity, null, object : AdShowListener {
                override fun onDisplayed() = callback(true)

                override fun onClosed() = Unit

                // count is the number of attempts left: with 3, up to three channels are tried;
                // with 1 or less, the first failure reports false.
                override fun onFailed() {
                    if (count > 1) {
                        launch { pool.preloadShow(activity, count - 1, isAutoShow, callback) }
                    } else {
                        callback(false)
                    }
                }
            })
        }
    }

    /** Shows the interstitial once loaded and tells [listener] once how it ended. */
    private inner class InterstitialShowListener(
        private val holder: InterstitialAdHolder,
        private val listener: AdShowListener?
    ) : AbstractInterstitialListener() {
        /**
         * Ensures that listener gets exactly one of onClosed or onFailed, even when close and
         * error events both arrive.
         */
        private val ended = AtomicBoolean(false)
        // Releasing a closed ad reports the close again (as AdError.CLOSED); only the first counts.
        private val closed = AtomicBoolean(false)

        /**
         * Per the class contract, completion of loading triggers the show.
         */
        override fun detach(ad: Ad) {
            super.detach(ad)
            holder.show()
        }

        override fun attach(ad: Ad, error: AdError) {
            // A CLOSED error is handled as a normal close, not as a failure.
            if (error === AdError.CLOSED) {
                onAdClose(ad)
                return
            }
            super.attach(ad, error)
            end(false)
        }

        /**
         * Records the display time that the showIntersIntervalTime check in showWithChannel
         * compares against.
         */
        override fun onAdShow(ad: Ad) {
            super.onAdShow(ad)
            lastShowTime.set(System.currentTimeMillis())
            listener?.onDisplayed()
        }

        override fun onAdClose(ad: Ad) {
            // Only the first close runs; the repeated close that release may report is ignored
            // here.
            if (!closed.compareAndSet(false, true)) return
            super.onAdClose(ad)
            lastClosedTime.set(System.currentTimeMillis())
            holder.release()
            end(true)
        }

        private fun end(closed: Boolean) {
            // Whichever of close or failure arrives first decides the single outcome reported to
            // listener.
            if (ended.compareAndSet(false, true)) {
                if (closed) listener?.onClosed() else listener?.onFailed()
            }
        }
    }
}
