package app.ads.flow

import ads.preload.AdCloseListener
import ads.preload.AdEventListener
import ads.preload.RewardAdManager
import ads.preload.BannerAdManager
import ads.preload.InterstitialAdController
import ads.preload.NativeIconAdManager
import ads.preload.RewardCallback
import ads.preload.ChannelAdManager
import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.ads.util.AdMapWrapper
import app.device.getDeviceId as readDeviceId
import app.report.TaskDispatcher
import app.sdk.AdSdkProvider
import app.tracker.Tracker
import application.BaseApplication
import com.obvavo.ads.manager.AdManager
import com.obvavo.vivoAdapter.usercenter.VivoUserCenter
import com.unity3d.player.GameApplication
import kotlinx.coroutines.launch
import loader.InitCallBack
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong

/**
 * The app's entry to the ads (AppHelper.getSettings()): the game screen and the game ask it for
 * ads, and the ad managers ask it for the player's ids, the cool-down of each placement and the
 * event log.
 */
class AdLaunchController private constructor() {

    /** The game screen the ads are shown over. */
    @Volatile
    var currentActivity: Activity? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /** Time of the last ad load, show or close (see [recordAdAction]). */
    private val lastAdActionTime = AtomicLong(0L)

    /** When each placement was last shown or closed, for [isAdCoolingDown]. */
    private val placementTimes = ConcurrentHashMap<String, Long>()

    private val splashShows = AtomicInteger(0)

    private val sdkStarted = AtomicBoolean(false)

    /** Exit ads still to show in the chain started by [launch]. */
    private val exitAdsLeft = AtomicInteger(0)

    /** Where the game is in its interstitials (the Lynx channel moves it from NULL to FIRST). */
    @Volatile
    var interstitialState: AdState = AdState.NULL

    /** Whether the game has switched its banners on (the Lynx channel's top banner does). */
    val bannerSwitch = AtomicBoolean(false)

    fun updateBannerSwitch(on: Boolean) {
        bannerSwitch.set(on)
    }

    /**
     * Shows an interstitial the game asked for as a mis-touch one (the Lynx channel's
     * showIntersAdMisTouch): the same interstitial path; [listener] learns how it ended.
     */
    fun showMisTouchInterstitialAd(activity: Activity, adType: AdType?, listener: AdEventListener) {
        showInterstitialAd(activity, adType, listener)
    }

    /**
     * Called when the game screen is created: the ad SDK is started once (with the bundled
     * "appAdId") and, when it is ready, the ad managers fetch their configs.
     */
    fun onEnterGame(activity: Activity) {
        currentActivity = activity
        if (!sdkStarted.compareAndSet(false, true)) {
            return
        }
        val config = AdMapWrapper().put("appAdId", AdManager.getInstance().getConfigValue("appAdId", ""))
        AdSdkProvider.getInstance().init(activity.application, config, object : InitCallBack {
            override fun onResult(success: Boolean) {
                if (!success) {
                    sdkStarted.set(false)
                    return
                }
                val bannerManager = BannerAdManager.lazyInstance.value
                bannerManager.launch { bannerManager.fillQueue(false) }
                for (manager in listOf(InterstitialAdController.instance, NativeIconAdManager.instance(), ChannelAdManager.instance, RewardAdManager.instance)) {
                    manager.launch { manager.fillQueue(false) }
                }
            }
        })
    }

    /**
     * Shows an interstitial (of [adType], or of any kind when null); when none can be shown, the
     * native icon ad instead. [listener] learns when it is displayed, [closeListener] once how it
     * ended.
     */
    fun showNativeIconOrInters(
        activity: Activity,
        adType: AdType?,
        listener: AdEventListener,
        closeListener: AdCloseListener
    ) {
        showInterstitialAd(activity, adType, object : AdEventListener {
            override fun onDisplayed() {
                listener.onDisplayed()
            }

            override fun onClosed() {
                closeListener.onClosed()
            }

            override fun onFailed() {
                NativeIconAdManager.instance().show(activity, closeListener)
            }
        })
    }

    /** Shows the splash ad of a cold ([hot] false) or hot start, counting the splash shows. */
    fun showSplashAdWithCount(activity: Activity, hot: Boolean) {
        showSplashAd(activity, splashShows.getAndIncrement(), hot)
    }

    /** Shows a splash ad over [activity]; [index] is the number of splash shows before it. */
    fun showSplashAd(activity: Activity, index: Int, hot: Boolean) {
        currentActivity = activity
        ChannelAdManager.instance.showSplashAd(activity, index, hot)
    }

    /**
     * Shows an interstitial (of [adType], or of any kind when null); [listener] learns when it is
     * displayed, and how it ended (closed, or none could be shown) unless a [closeListener] is
     * given, which then learns that alone: one outcome per interstitial.
     */
    @JvmOverloads
    fun showInterstitialAd(
        activity: Activity,
        adType: AdType?,
        listener: AdEventListener?,
        closeListener: AdCloseListener? = null
    ) {
        currentActivity = activity
        InterstitialAdController.instance.showInters(activity, adType, object : AdEventListener {
            override fun onDisplayed() {
                listener?.onDisplayed()
            }

            override fun onClosed() {
                if (closeListener != null) closeListener.onClosed() else listener?.onClosed()
            }

            override fun onFailed() {
                if (closeListener != null) closeListener.onFailed() else listener?.onFailed()
            }
        })
    }

    /** Shows a reward video; [callback] learns whether the player earned the reward, or that it failed. */
    fun showRewardAd(activity: Activity, callback: RewardCallback) {
        currentActivity = activity
        RewardAdManager.instance.loadAndShow(activity, callback)
    }

    /** Runs [task] on the main thread after [delayMillis]. */
    fun delayThen(delayMillis: Long, task: Runnable) {
        mainHandler.postDelayed(task, delayMillis)
    }

    /** Logs the event [name] with [params] as its properties. */
    fun logEvent(name: String, params: AdMapWrapper) {
        Tracker.getInstance().track(name, JSONObject(params.toMap()))
    }

    /** The app's id for this device, kept across starts; the ad reports use it as the player's key. */
    fun getUserUuid(): String = getDeviceId()

    fun getDeviceId(): String = readDeviceId(BaseApplication.getApplication() as GameApplication) ?: ""

    /** The logged-in player's open id, or "" before login. */
    fun getUserId(): String {
        val userCenter = TaskDispatcher.instance?.target as? VivoUserCenter ?: return ""
        return VivoUserCenter.getOpenIdSafety(userCenter).value as String? ?: ""
    }

    /** Marks the time of an ad load, show or close (its callers' steps). */
    fun recordAdAction() {
        lastAdActionTime.set(System.currentTimeMillis())
    }

    /**
     * Whether [placementId] was shown or closed less than the "adCoolingTime" rule (milliseconds)
     * ago. With [record] the current time is recorded for it.
     */
    fun isAdCoolingDown(type: AdType?, placementId: String, record: Boolean): Boolean {
        val now = System.currentTimeMillis()
        val coolingTime = AdManager.getInstance().getLong("adCoolingTime", 0L)
        val last = placementTimes[placementId]
        if (record) {
            placementTimes[placementId] = now
        }
        return last != null && now - last < coolingTime
    }

    /** Shows the next exit ad of the chain, or ends it. */
    private fun showNextExitAd(activity: Activity) {
        if (exitAdsLeft.getAndDecrement() <= 0) {
            exitAdsLeft.set(0)
            return
        }
        showRewardAd(activity, TaskDispatcher(EXIT_AD_CHAIN, this, activity))
    }

    /** [isAdCoolingDown] under the name the reward load check (CheckAdReadyLambda) calls it by. */
    fun isBlocked(type: AdType?, placementId: String, record: Boolean): Boolean =
        isAdCoolingDown(type, placementId, record)

    /** The class name of the activity the ads are shown over ("" before the game starts). */
    fun getCurrentActivityName(): String = currentActivity?.javaClass?.name ?: ""

    companion object {
        /** TaskDispatcher type of the reward callback that continues the exit-ad chain. */
        private const val EXIT_AD_CHAIN = 2

        @JvmField
        val lazyInstance: Lazy<AdLaunchController> = lazy { AdLaunchController() }

        @JvmStatic
        fun getInstance(): AdLaunchController = lazyInstance.value

        /** The instance, under the name the Lynx channel asks for it by. */
        @JvmStatic
        fun get(): AdLaunchController = lazyInstance.value

        /**
         * Fetches the ad platform's config (the adControl rules the game's ad positions read);
         * [callback] learns on the main thread whether the rules are in.
         */
        fun fetchNetConf(callback: (Boolean) -> Unit?) {
            val manager = InterstitialAdController.instance
            manager.launch {
                manager.fillQueue(false)
                callback(AdManager.getInstance().isEnabled())
            }
        }

        /** Shows a reward video on [activity] (the Lynx channel's static call). */
        fun showRewardAd(activity: Activity, callback: RewardCallback) {
            lazyInstance.value.showRewardAd(activity, callback)
        }

        /**
         * Shows [count] reward ads one after the other on [activity] (the extra exit ads);
         * [fromExit] says the chain belongs to the exit.
         */
        @JvmStatic
        fun launch(activity: Activity, count: Int, fromExit: Boolean) {
            val controller = lazyInstance.value
            controller.exitAdsLeft.set(count)
            controller.showNextExitAd(activity)
        }

        /** One ad of the exit chain has ended (rewarded or not): the next one is shown. */
        @JvmStatic
        fun onAdFinished(controller: AdLaunchController, activity: Activity) {
            controller.showNextExitAd(activity)
        }
    }
}
