/*
 * Connects game-side ad and event requests to the ad flow, native-ad controllers and tracker, all
 * through the single activity stored by init. For interstitial, reward and mis-touch requests, the
 * config string of an ad position ("type+percent") decides whether anything is shown and what
 * kind. Native, banner and icon ads are placed with layout params taken as thousandths of the
 * screen size. Repeating executor timers alternately show and close the icon and banner ads.
 * Results reach the caller only through RewardAdCall.call(true/false). init must run before any
 * method that reads mainActivity, or the lateinit access throws
 * UninitializedPropertyAccessException.
 */
package com.zenlafen.boot.sdk.channel

import adentry.AdFlowProvider
import android.app.Activity
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import base.AppContext
import com.google.gson.Gson
import com.obvavo.ads.core.conf.ObvavoAdJsonConf
import com.obvavo.ads.manager.AdPreloader
import com.zenlafen.boot.sdk.LynxSdkBase
import com.zenlafen.boot.sdk.LynxSdkBase.RewardAdCall
import com.zenlafen.boot.sdk.utils.Logger
import com.zenlafen.boot.sdk.utils.ReflectionUtil
import com.zenlafen.boot.sdk.utils.ThreadUtil
import common.AdMapWrapper
import flow.AdFlowManager
import flow.AdState
import flow.AdStyle
import app.ads.flow.AdType
import app.ads.flow.BannerShowTask
import iconentry.NativeIconAdProvider
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Random
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import platform.AdPlatform
import ads.preload.AdCloseListener
import preload.AdControl
import ads.preload.AdEventListener
import preload.CloseNativeAdCoroutine
import preload.CloseNativeBannerAdCoroutine
import preload.CloseNativeIconAdCoroutine
import ads.preload.NativeAdController
import preload.NativeAdListener
import preload.NativeBannerAdController
import ads.preload.RewardCallback
import preload.ShowNativeAdCoroutine
import preload.ShowNativeIconAdCoroutine
import preload.ShowStyledNativeAdCoroutine
import report.ExitCallback
import report.MoreGameHandler
import app.report.TaskDispatcher
import reward.RewardAdProvider
import track.Tracker

class LynxSdkChannel : LynxSdkBase() {
    private var control: AdControl? = null
    /**
     * Set only by init; every show, close and dialog method reads it to reach the window, UI
     * thread or resources.
     */
    private lateinit var mainActivity: Activity
    private var initFlag = false
    /**
     * Records the last position whose control was found by getAdPosType, openAd or
     * showIntersAdMisTouch; positions with no control leave it unchanged.
     */
    private var cAdPos: String = ""

    companion object {
        /**
         * Passes the fetch result to call unchanged and always returns null.
         */
        fun onNetConfResult(call: RewardAdCall, b: Boolean): Unit? {
            Logger.d("zack", "sdk getNetConf isResult" + b)
            Logger.d("zack", "sdk getNetConf isResult" + b)
            if (b) {
                call.call(true)
            } else {
                call.call(false)
            }
            return null
        }
    }


    /**
     * Runs onEnterGame at most once per instance; initFlag is set before the call and never
     * cleared, so later calls return at once.
     */
    private fun initAd() {
        if (initFlag) {
            return
        }
        initFlag = true
        AdFlowProvider.get().onEnterGame(mainActivity)
    }

    /**
     * Must be the first call on this channel, since mainActivity is lateinit and read by nearly
     * every other method.
     */
    override fun init(activity: Activity) {
        control = AdControl(activity)
        ThreadUtil.init()
        mainActivity = activity
    }


    override fun hideAndroidLoading() {

    }

    override fun showAndroidLoading() {

    }

    /**
     * autoLogin is ignored; the runnable runs synchronously on the caller's thread through
     * startLogin.
     */
    override fun login(autoLogin: Boolean, runnable: Runnable) {

        startLogin(runnable)
    }

    private fun startLogin(runnable: Runnable) {
        Logger.d("startLogin 1")
        runnable.run()
    }

    override fun getNetConf(call: RewardAdCall) {
        Logger.d("zack", "sdk getNetConf")
        Log.e("zack", "sdk getNetConf")
        AdFlowProvider.get()
        // The fetch result reaches call through onNetConfResult, which forwards it unchanged.
        AdFlowManager.fetchNetConf { isResult: Boolean -> onNetConfResult(call, isResult) }
    }

    /**
     * Returns the integer before the first '+' of the position's value, so "2+50" gives 2; an
     * unknown position gives 0. A first part that is not an integer throws NumberFormatException.
     */
    override fun getAdPosType(adPos: String): Int {
        val adControl = AdPreloader.getInstance().getAdControl(adPos)
        if (null != adControl) {
            cAdPos = adPos
            val value = adControl.getValue()
            Logger.d("getAdPosType val : " + value)
            return value.split(Regex("\\+"))[0].toInt()
        }
        return 0
    }

    /**
     * Returns the raw config string of the position, or "" when no control exists;
     * showTimeNativeAdPos treats "" as not configured.
     */
    override fun getAdPosValue(adPos: String): String {
        val adControl = AdPreloader.getInstance().getAdControl(adPos)
        if (null != adControl) {
            val value = adControl.getValue()
            Logger.d("getAdPosValue val : " + value)
            return value
        }
        return ""
    }

    /**
     * Interval is read from "showRewardIntervalTime" with 1000L passed as the default. Example:
     * last shown at 5000 ms with interval 1000 gives true from 6000 ms on, if the cache is
     * non-empty and no ad is showing.
     */
    override fun rewardAdIsReady(): Boolean {
        val rewardAdManager = RewardAdProvider.get()
        val interval = AdPreloader.getInstance().getLongConf("showRewardIntervalTime", 1000L)
        // ready once the reward interval has passed, ads are cached and none is showing
        if (System.currentTimeMillis() - rewardAdManager.lastShowTime.get() >= interval) {
            val adCache = rewardAdManager.adCache
            if (adCache != null && adCache.ads.size > 0 && !rewardAdManager.isShowing.get()) {
                return true
            }
        }
        return false
    }

    /**
     * Unlike showBanner, this also turns the banner switch on before posting the task; the show
     * methods pass 0 to BannerShowTask, and closeBanner passes 1.
     */
    override fun showTopBanner() {
        Logger.d("showTopBanner1~~~")
        val adFlowManager = AdFlowProvider.get()
        adFlowManager.updateBannerSwitch(true)
        mainActivity.runOnUiThread(BannerShowTask(mainActivity, 0))
        Logger.d("showTopBanner2~~~")
    }

    override fun showBanner() {
        AdFlowProvider.get()
        mainActivity.runOnUiThread(BannerShowTask(mainActivity, 0))
    }

    override fun closeBanner() {
        AdFlowProvider.get()
        mainActivity.runOnUiThread(BannerShowTask(mainActivity, 1))
    }
    /**
     * Shows a style-21 native ad at top 600, left 100, width 800, height 350 thousandths. After
     * 3000 ms, on the timer thread, it closes that ad, runs openAd for insAdPos, and only when
     * that reports true shows a style-25 ad over the full screen (0, 0, 1000, 1000).
     */
    override fun showComPauseNativeAd(insAdPos:String) {
        Logger.d(" showComPauseNativeAd ~~~~~~~~~~~")
        showNativeAdByStyle(21,600, 100, 800, 350)
        registerTimer(object : Runnable {
            override fun run() {
                Logger.d(" showComPauseNativeAd registerTimer~~~~~~~~~~~")
                closeNativeAd()
                openAd(insAdPos,object :RewardAdCall(){
                    override fun call(b: Boolean) {
                      if(b) {showNativeAdByStyle(25,0, 0, 1000, 1000)}
                    }
                })
            }
        }, 3000, true)

    }


    /**
     * Value "1+30": type "1" is not "0", r is drawn from 0..99 and n is 30, so the interstitial
     * shows when r <= 30, 31 draws in 100. Type "2" shows a reward video. Type "0", any other
     * type, a failed draw or a missing control never invokes call.
     */
    override fun openAd(adPos: String, call: RewardAdCall) {
        Logger.d("openAd adPos : " + adPos)
        val adControl = AdPreloader.getInstance().getAdControl(adPos)
        if (null != adControl) {
            cAdPos=adPos
            val value = adControl.getValue()
            Logger.d("openAd val : " + value)
            val split = value.split(Regex("\\+"))
            if(!split[0].equals("0")) {
                val r = Random().nextInt(100)
                // A value with no '+' after a non-zero type throws IndexOutOfBoundsException here.
                val n = split[1].toInt()
                Logger.d("zack","openAd r: "+r+" n: "+n + " id: " +adPos)
                // The nested if below is the whole body of this if, so the type check happens only
                // after the draw succeeds.
                if (r<=n)
                if (split[0].equals("1")) {
                    showInterstitialAd(call)
                } else if (split[0].equals("2")) {
                    showRewardVideoAd(call)
                }
            }
        } else {
            Logger.d("adControl is null ")
        }

    }

    /**
     * Moves interstitialState from NULL to FIRST before showing; other states are left as they
     * are. Closed reports true and failed reports false; a null call just drops the result.
     */
    fun showIntersAdMistouch(rewardAdCall:RewardAdCall?){
        val adType = AdType.of(0)
        val adFlowManager = AdFlowProvider.get()
        val listener = object : AdEventListener {
            override fun onDisplayed() {

            }

            override fun onClosed() {
                Logger.d("showIntersAdMisTouch onClosed~~~~")

                rewardAdCall?.call(true)

            }

            override fun onFailed() {
                Logger.d("showIntersAdMisTouch onFailed~~~~")

                rewardAdCall?.call(false)

            }
        }
        if (adFlowManager.interstitialState == AdState.NULL) {
            adFlowManager.interstitialState = AdState.FIRST
        }
        adFlowManager.showMisTouchInterstitialAd(mainActivity, adType, listener)
    }
    /**
     * Uses the same "type+percent" gate as openAd, but only type "1" shows the mis-touch
     * interstitial; type "2" and failed draws never invoke call.
     */
    override fun showIntersAdMisTouch(adPos:String,call: RewardAdCall){
        Logger.d("showIntersAdMisTouch adPos : " + adPos)
        val adControl = AdPreloader.getInstance().getAdControl(adPos)
        if (null != adControl) {
            cAdPos=adPos
            val value = adControl.getValue()
            Logger.d("showIntersAdMisTouch val : " + value)
            val split = value.split(Regex("\\+"))
            if(!split[0].equals("0")) {
                val r = Random().nextInt(100)
                val n = split[1].toInt()
                Logger.d("zack","openAd r: "+r+" n: "+n + " id: " +adPos)
                if (r<=n)
                if (split[0].equals("1")) {
                    showIntersAdMistouch(call)

                }
            }
        } else {
            Logger.d("adControl is null ")
        }

    }
    /**
     * The reward flag from onReward goes to the call as-is, and onFailed reports false.
     */
    override fun showRewardVideoAd(rewardAdCall: RewardAdCall?) {
        Logger.d("showRewardVideoAd~~~")
        AdFlowProvider.get()
        AdFlowManager.showRewardAd(mainActivity, object :RewardCallback{
            override fun onReward(b: Boolean) {
                Logger.d("showRewardVideoAd onReward ！" +b)
                if(b) {
                    rewardAdCall?.call(true)
                }else{
                    rewardAdCall?.call(false)
                }
            }

            override fun onFailed() {
                Logger.d("showRewardVideoAd onFailed ")
                rewardAdCall?.call(false)
            }
        })
    }

    /**
     * The event listener and the close listener both report to the same call: closed gives true,
     * failed gives false.
     */
    override fun showInterstitialAd(rewardAdCall: RewardAdCall?) {
        Logger.d("showInterstitialAd 2222~~~~")
        val adType = AdType.of(0)
        AdFlowProvider.get().showInterstitialAd(mainActivity, adType, object : AdEventListener {
            override fun onDisplayed() {

            }

            override fun onClosed() {
                Logger.d("showIntersAd onClosed~~~~")
                rewardAdCall?.call(true)
            }

            override fun onFailed() {
                Logger.d("showIntersAd onFailed~~~~")
                rewardAdCall?.call(false)
            }
        }, object : AdCloseListener {
            override fun onClosed() {
                Logger.d("showIntersAd onClosed~~~~")
                rewardAdCall?.call(true)
            }

            override fun onFailed() {
                Logger.d("showIntersAd onFailed~~~~")
                rewardAdCall?.call(false)
            }
        })
    }

    /**
     * Each ratio is in thousandths of the screen axis it belongs to, and results are truncated by
     * toInt. Example on 1080x1920 with top 600, left 100, width 800, height 350: width 864, height
     * 672, topMargin 1152, leftMargin 108.
     */
    fun calculateLayoutParams(screenWidth: Int, screenHeight: Int, topRatio: Int, leftRatio: Int, widthRatio: Int, heightRatio: Int): FrameLayout.LayoutParams {

// 使用配置的尺寸创建 LayoutParams
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        params.width = (widthRatio / 1000f * screenWidth).toInt()
        params.height = (heightRatio / 1000f * screenHeight).toInt()
        // 计算并设置上边距
        params.topMargin = (topRatio / 1000f * screenHeight).toInt()

        // 计算并设置左边距
        params.leftMargin = (leftRatio / 1000f * screenWidth).toInt()
        return params
    }

    /**
     * The page method is looked up on the activity by name; any exception is logged and the call
     * returns normally.
     */
    override fun showPrivacyPolicy() {
        Logger.d(" showPrivacyPolicy~~~~~~~~~~")
        try {
            ReflectionUtil.invokeMethod(mainActivity,"showPrivacyPolicyPage",)
        } catch (e: Exception) {
            Logger.d(" showPrivacyPolicy "+e.toString())
        }
    }
    /**
     * Same reflective call as showPrivacyPolicy, but any exception is swallowed without a log.
     */
    override fun showUserAgreement() {
        try {
            ReflectionUtil.invokeMethod(mainActivity,"showUserAgreementPage",)
        } catch (e: Exception) {

        }
    }
    /**
     * Launches the close coroutine on the controller's own scope; the stored showJob is not
     * cancelled here.
     */
    override fun closeNativeAd() {
        val nativeAd = NativeAdController.lazyInstance.value
        nativeAd.launch(block = CloseNativeAdCoroutine(nativeAd, mainActivity, null))
    }

    /**
     * Places the ad with calculateLayoutParams in thousandths of the current display size; the
     * listener is empty, so close and failure are not reported anywhere.
     */
    fun showNativeAdByStyle(style: Int, top: Int, left: Int, width: Int, height: Int) {
        val displayMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        Logger.d(" screenWidth : " + screenWidth + "  screenHeight : " + screenHeight)
// 创建 LayoutParams 对象
        val params = calculateLayoutParams(screenWidth, screenHeight, top, left, width, height)
        val nativeAd = NativeAdController.lazyInstance.value
        val listener = object : NativeAdListener {
            override fun onClosed() {

            }

            override fun onFailed() {

            }
        }
        val adStyle = AdStyle.fromValue(style, AdStyle.V21)
        // cancel the native ad still being shown before showing the new one
        nativeAd.showJob?.cancel(null)
        nativeAd.showJob = nativeAd.launch(block = ShowStyledNativeAdCoroutine(nativeAd, mainActivity, params, listener, adStyle, null))
    }
    /**
     * Cancelling the previous showJob before storing the new one means only the latest show
     * request keeps running; alpha is passed through unchanged.
     */
    override fun showNativeAd(top: Int, left: Int, width: Int, height: Int,alpha: Float) {
        val displayMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        Logger.d(" screenWidth : " + screenWidth + "  screenHeight : " + screenHeight)
// 创建 LayoutParams 对象
        val params = calculateLayoutParams(screenWidth, screenHeight, top, left, width, height)
        val nativeAd = NativeAdController.lazyInstance.value
        nativeAd.showJob?.cancel(null)
        nativeAd.showJob = nativeAd.launch(block = ShowNativeAdCoroutine(nativeAd, mainActivity, params, alpha, null))
    }
    override fun closeNativeBannerAd(){
        val nativeBannerAd = NativeBannerAdController.lazyInstance.value
        nativeBannerAd.launch(block = CloseNativeBannerAdCoroutine(nativeBannerAd, mainActivity, null))
    }
    /**
     * Unlike the native and icon paths, this calls showNativeAdAt directly, without a coroutine
     * job to cancel.
     */
    override fun showNativeBannerAd(top: Int, left: Int, width: Int, height: Int,alpha: Float)  {
        val displayMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        Logger.d(" screenWidth : " + screenWidth + "  screenHeight : " + screenHeight)
// 创建 LayoutParams 对象
        val params = calculateLayoutParams(screenWidth, screenHeight, top, left, width, height)
        val nativeBannerAd = NativeBannerAdController.lazyInstance.value
        nativeBannerAd.showNativeAdAt(mainActivity, params,alpha)
    }
    override fun closeNativeIconAd() {
        val adIconHolder = NativeIconAdProvider.get()
        adIconHolder.launch(block = CloseNativeIconAdCoroutine(adIconHolder, mainActivity, null))
    }

    /**
     * Keeps only the newest icon show running by cancelling the stored showJob before replacing
     * it.
     */
    override fun showNativeIconAd(top: Int, left: Int, width: Int, height: Int,alpha: Float)  {
        val displayMetrics = DisplayMetrics()
        mainActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenWidth = displayMetrics.widthPixels
        val screenHeight = displayMetrics.heightPixels
        Logger.d(" screenWidth : " + screenWidth + "  screenHeight : " + screenHeight)
// 创建 LayoutParams 对象
        val params = calculateLayoutParams(screenWidth, screenHeight, top, left, width, height)
        val nativeIconAd = NativeIconAdProvider.get()
        nativeIconAd.showJob?.cancel(null)
        nativeIconAd.showJob = nativeIconAd.launch(block = ShowNativeIconAdCoroutine(nativeIconAd, mainActivity, params, alpha, null))
    }
    /**
     * Each call makes its own executor thread; a one-shot timer's thread ends after its run. When
     * once is false, the first run comes after delay and time must be positive. The runnable runs
     * off the UI thread.
     */
    fun registerTimer(runnable: Runnable, time: Long, once: Boolean, delay: Long = 0) {
        val executor = Executors.newSingleThreadScheduledExecutor()
        if (once) {
            executor.schedule(runnable, time, TimeUnit.MILLISECONDS)
            // shutdown still lets the already scheduled one-shot task run, because a scheduled
            // executor keeps delayed tasks after shutdown by default.
            executor.shutdown()
        } else {
            // No handle is returned, so a repeating schedule cannot be stopped from here; if the
            // runnable throws, the executor suppresses all later runs of it.
            executor.scheduleAtFixedRate(runnable, delay, time, TimeUnit.MILLISECONDS)
        }
    }
    /**
     * Uses a banner top of 0; showTimeNativeAdTop passes its own top instead.
     */
    override fun showTimeNativeAd() {
        showTimeNativeAdPos(0)
    }
    override fun showTimeNativeAdTop(top:Int) {
        showTimeNativeAdPos(top)
    }
    /**
     * Makes the timers register at most once per instance.
     */
    private var isRegisterTimeNative: Boolean = false

    /**
     * The value of "NativeAdAlpha" is "alpha+iconSeconds+bannerSeconds". For example, "80+30+60"
     * gives alpha 0.8, the icon shown every 30000 ms and closed 28000 ms after each show, and the
     * banner shown every 60000 ms and closed 58000 ms after each show. Each second count must
     * exceed 2, or the close comes before its show.
     */
    fun showTimeNativeAdPos(top:Int) {

        Logger.d( "showTimeNativeAd~~~~~~~~")
        if (!isRegisterTimeNative) {
            // The flag is set before the value is checked, so an empty or unparsable
            // "NativeAdAlpha" value also blocks every later attempt.
            isRegisterTimeNative = true
            val value = getAdPosValue("NativeAdAlpha")
            Logger.d( "showTimeNativeAd val "+value)
            if(!value.equals("")){

            val split = value.split(Regex("\\+"))

            // Orientation is captured once here, so ad positions keep following it even if the
            // device rotates later.
            val orientation = mainActivity.getResources()
                .getConfiguration().orientation
            // A part that is not a number, or fewer than three parts, throws here, after the flag
            // is already set and before any timer is registered.
            val nativeIconAlpha: Float = java.lang.Float.parseFloat(split[0]) / 100
            val iconTime: Long = java.lang.Long.parseLong(split[1]) * 1000
            val bannerTime: Long = java.lang.Long.parseLong(split[2]) * 1000

            // Close and show share the period; each close comes 2 seconds before the next show.
            registerTimer(object : Runnable {
                override fun run() {
                    closeNativeIconAd()
                }
            }, iconTime, false, iconTime - 2000)
            registerTimer(object : Runnable {
                override fun run() {
                    Logger.d("showNativeIconAd~~~~~~~~")

                    // Icon placement in thousandths: landscape top 300, left 100, 100x100;
                    // otherwise top 500, left 50, 200x200.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        showNativeIconAd(300,100,100,100,nativeIconAlpha)
                    } else {
                        showNativeIconAd(500,50,200,200,nativeIconAlpha)
                    }
                }
            }, iconTime, false)
            registerTimer(object : Runnable {
                override fun run() {
                    closeNativeBannerAd()
                }
            }, bannerTime, false, bannerTime - 2000)
            registerTimer(object : Runnable {
                override fun run() {
                    Logger.d("showNativeBannerAd~~~~~~~~")

                    // The banner keeps the caller's top; landscape uses left 250, width 550,
                    // height 150, otherwise the full width at height 100, both fully opaque.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        showNativeBannerAd(top,250,550,150,1F)
                    } else {
                        showNativeBannerAd(top,0,1000,100,1F)
                    }
                }
            }, bannerTime, false)
        }
        }
    }
    /**
     * The exit result from the callback is ignored.
     */
    override fun showExitGame() {
        TaskDispatcher.instance.handleExit(mainActivity,object: ExitCallback {
            override fun result(status: Boolean) {

            }
        })

    }
    override fun showMoreGame() {
        // The cast throws ClassCastException if the handler has another type; a null handler, or a
        // platform other than OPPO or OPPOASTORE, does nothing.
        val moreGame: MoreGameHandler? = TaskDispatcher.instance.moreGameHandler as MoreGameHandler?
        if(moreGame!=null) {
            if (AppContext.queryAdPlatform() == AdPlatform.OPPO || AppContext.queryAdPlatform() == AdPlatform.OPPOASTORE ) {
                moreGame.jumpLeisureSubject()

            }
        }
    }
    override fun showSplashAd() {
    }
    var hasShowFloat:Boolean=false;
    override fun showSplashIntersAd() {
        // The listeners only log, so the caller never learns whether this interstitial showed,
        // closed or failed.
        val adType = AdType.of(Integer.MAX_VALUE);
        AdFlowProvider.get().showInterstitialAd(mainActivity, adType, object : AdEventListener {
            override fun onDisplayed() {

            }

            override fun onClosed() {
                Logger.d("showIntersAd onClosed~~~~")

            }

            override fun onFailed() {
                Logger.d("showIntersAd onFailed~~~~")

            }
        }, object : AdCloseListener {
            override fun onClosed() {
                Logger.d("showIntersAd onClosed~~~~")
            }

            override fun onFailed() {
                Logger.d("showIntersAd onFailed~~~~")
            }
        })
    }

    override fun onEvent(key: String) {
        Log.d("onEvent","onEvent:"+key)
        // Sends the key alone; the two-argument onEvent sends a value with it.
        Tracker.getInstance().sendEvent(key)
    }

    override fun onEvent(key: String, value: String) {
        Log.d("onEvent","onEvent:"+key + "onEvent value"+value)
        Tracker.getInstance().sendEventWithValue(key,value)
    }

    /**
     * Inside the loop, key is the entry key and shadows the parameter; the parameter key is used
     * again only after the loop, as the event name. Each entry, null values included, is printed
     * and copied into the wrapper.
     */
    override fun onEventObject(key: String,  map: Map<String, Any?>) {
        val mapWrapper = AdMapWrapper()

        for ((key,value) in map) {
            System.out.println("Key = $key, Value = $value")
            mapWrapper.put(key,value)
        }
        Tracker.getInstance().sendEventWithParams(key,mapWrapper)
    }
    private var isSplashShowing=false;
    /**
     * Reads the bundled ObvavoAdConf.json asset and takes the platform "name" into ptName. use
     * closes the reader and, with it, the asset stream.
     */
    fun initPtFlag() {

            try {
                val inputStream: InputStream =
                    AppContext.getApplication().assets.open("ObvavoAdConf.json")
                val gson = Gson()
                val adJsonConf: ObvavoAdJsonConf = InputStreamReader(inputStream).use { gson.fromJson(it, ObvavoAdJsonConf::class.java) }
                ptName = adJsonConf.getPlatformConf().get("name") as String?
                Logger.d("ptName "+ptName)
            } catch (e: Exception) {


            }
    }
}
