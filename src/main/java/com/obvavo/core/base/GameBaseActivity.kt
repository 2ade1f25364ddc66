/*
 * Base game activity that logs the user in on create, then hides the logo page, and shows splash
 * or interstitial ads around the lifecycle. onCreate enters the game through the settings object,
 * then starts login. On success or skip, a LaunchControl is created after 500 ms and the logo page
 * is hidden, which asks for a cold-start splash ad. On failure, a retry/help dialog appears. Each
 * onResume with a nonzero control resumeTime picks a hot-start ad from remote rules. Pause and
 * resume close and open the activity in ActivityGates, and the first window focus attaches the
 * float menu.
 */
package com.obvavo.core.base

import android.app.Activity
import android.app.AlertDialog
import android.content.res.AssetManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.annotation.CallSuper
import app.ads.flow.AdType
import app.gate.ActivityGates
import ads.preload.AdCloseListener
import ads.preload.AdEventListener
import adlaunch.LaunchControl
import agreement.AgreementBaseActivity
import app.media.AppHelper
import application.BaseApplication
import com.game.core.R
import com.obvavo.ads.manager.AdPreloader
import floatmenu.FloatMenu
import login.LoginResult
import org.json.JSONException
import org.json.JSONObject
import platform.AdPlatform
import report.UserCenter
import report.LoginCallback
import app.report.TaskDispatcher
import support.MainHandler
import support.LaunchControlRegistry
import tracking.Tracker
import ui.DialogFactory
import util.ShellHelpers

open class GameBaseActivity : AgreementBaseActivity() {

    /**
     * Set on the first showFloatMenu call and never cleared, so the float menu is created at most
     * once per activity instance.
     */
    private var isShowFloatMenu = false

    /**
     * Null until login succeeds or is skipped, so onResume shows no hot-start ad before then;
     * onDestroy drops its key from the registry cache.
     */
    internal var control: LaunchControl? = null

    /**
     * 创建菜单容器
     */
    private fun createFloatMenuView() {
        // The work runs on the UI thread because it adds views to the window; this activity
        // becomes the settings' currentActivity before any menu is obtained.
        runOnUiThread {
            val settings = AppHelper.getSettings()
            settings.currentActivity = this
            val menu = FloatMenu.obtain(this)
            val menuView = menu.menuView
            // The isAttached flag keeps the same menu view from being added to the content twice.
            if (!menu.isAttached) {
                menu.activity.window.addContentView(menuView, menu.layoutParams)
                menu.isAttached = true
            }
            // The menu is hidden first, then made visible again below if the current activity's
            // menu is attached, after which auto-hide is scheduled with the 30000 ms delay.
            menuView.visibility = View.INVISIBLE
            FloatMenu.obtain(AppHelper.getSettings().currentActivity).autoHideDelay = 30000L
            val current = AppHelper.getSettings()
            val activity = current.currentActivity
            if (activity != null) {
                val shown = FloatMenu.obtain(activity)
                if (shown.isAttached) {
                    val view = shown.menuView
                    if (view.visibility != View.VISIBLE) {
                        view.visibility = View.VISIBLE
                    }
                }
                FloatMenu.obtain(current.currentActivity).scheduleAutoHide()
            }
            FloatMenu.clickListener = View.OnClickListener {
                // When the dispatcher target is null the click does nothing; otherwise only OPPO
                // and OPPOASTORE platforms open the leisure subject.
                val reporter = TaskDispatcher.instance.target as UserCenter?
                if (reporter != null) {
                    val platform = BaseApplication.queryAdPlatform()
                    if (platform == AdPlatform.OPPO || platform == AdPlatform.OPPOASTORE) {
                        reporter.jumpLeisureSubject()
                    }
                }
            }
        }
    }

    /**
     * Only the root of assets is listed, so fileName must be a top-level name; a null listing or
     * any exception gives false.
     */
    private fun isAssetFileExist(manager: AssetManager, fileName: String): Boolean {
        return try {
            val array = manager.list("") ?: return false
            array.contains(fileName)
        } catch (e: Exception) {
            false
        }
    }

    private fun showColdStartSplashAd() {
        // false marks this as a cold start, unlike the hot-start call in showSplashAd(true).
        AppHelper.getSettings().showSplashAdWithCount(this, false)
    }

    /**
     * 显示悬浮菜单
     */
    private fun showFloatMenu(activity: Activity) {
        if (isShowFloatMenu) {
            return
        }
        isShowFloatMenu = true
        createFloatMenuView()
    }

    fun doExit() {
        TaskDispatcher.instance.handleExit(this) { }
    }

    /**
     * Every path that ends login (test file, skip, success) comes here, so the cold-start splash
     * is requested before mWaitRunHost is flushed.
     */
    override fun hideObvavoLogoPage(showMask: Boolean) {
        super.hideObvavoLogoPage(showMask)
        showColdStartSplashAd()
        mWaitRunHost.flush()
    }

    fun isTestFileExist(): Boolean {
        // With lyTest.txt in the assets root, startLogin skips login and hides the logo page at
        // once.
        return isAssetFileExist(assets, "lyTest.txt")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper.getSettings().onEnterGame(this)
        startLogin()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The registry entry exists only if login created a control, so nothing is removed
        // otherwise.
        control?.also { LaunchControlRegistry.get().cache.remove(it.key) }
        ActivityGates.getInstance().map.remove(this)
    }

    @CallSuper
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes Back, so the activity isn't finished by default; the exit flow
        // decides instead.
        return if (keyCode == KeyEvent.KEYCODE_BACK) { //启动退出界面
            doExit()
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        ActivityGates.getInstance().close(this)
    }

    override fun onResume() {
        super.onResume()
        ActivityGates.getInstance().open(this)
        // hotStartAd is null for no ad, 0 for splash, 1 for interstitial; it is computed only when
        // a control exists and its resumeTime is nonzero.
        val hotStartAd = control?.let { control ->
            return@let if (control.resumeTime != 0L) {
                // A missing rule means 0 (splash); a value that isn't a number, or is a number
                // other than 0 or 1, becomes -1 and no ad is shown, e.g. "1" gives 1, "3" and
                // "abc" give -1.
                val adTypeRule = AdPreloader.framework().queryAdControl("hostStartAdType")
                val adType = adTypeRule?.let {
                    runCatching {
                        it.value.toInt().takeIf { type ->
                            type == 0 || type == 1 // 0表示开屏，1表示插屏，其它无效
                        } ?: -1
                    }.getOrDefault(-1)
                } ?: 0 // default start splash ad on resume event.
                when (adType) {
                    -1 -> null
                    0 -> 0
                    else -> {
                        // The counter decides whether this resume shows an interstitial or skips
                        // one.
                        val count = control.interstitialCount
                        val current = count.get()
                        val continuousCountRule = AdPreloader.framework().queryAdControl("hotStartIntersContinuousCount")
                        // 根据广告配置，动态调整热启动广告的间隔。
                        val frequency = continuousCountRule?.let {
                            // The rule value is clamped to 2..5 and defaults to 2 when missing or
                            // not numeric, e.g. "9" gives 5 and "1" gives 2.
                            runCatching { it.value.toInt() }.getOrDefault(2).coerceAtMost(5).coerceAtLeast(2)
                        } ?: 2
                        // While the count differs from the frequency it is raised and the
                        // interstitial shows; on a match it resets to 0 and no ad shows. With
                        // frequency 2 and the count starting at 0, resumes go show, show, skip.
                        if (current != frequency) {
                            count.addAndGet(1)
                            1
                        } else {
                            count.set(0)
                            null
                        }
                    }
                }.also {
                    // Cleared on every branch, so each recorded resume time yields at most one
                    // hot-start decision.
                    control.resumeTime = 0
                }
            } else null
        }
        when (hotStartAd) {
            1 -> showInterstitialAd(Int.MAX_VALUE)
            0 -> showSplashAd(true)
        }
        // Cleared after the hot-start choice; onStop sets it again.
        AdPreloader.framework().isAdOnStopState = false
    }

    override fun onStop() {
        super.onStop()
        AdPreloader.framework().isAdOnStopState = true
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            // Only the first focus gain creates the menu; later calls return early on the flag.
            showFloatMenu(this)
        }
    }

    override fun setContentView(view: View) {
        // The view goes only through attachGameToWindows; super.setContentView is not called for
        // this overload.
        attachGameToWindows(view)
    }

    fun showInterstitialAd(adTypeValue: Int) {
        val adType = AdType.fromValue(adTypeValue)
        // All listener callbacks are empty, so the ad's outcome has no effect here.
        AppHelper.getSettings().showNativeIconOrInters(
            this, adType, object : AdEventListener {
                override fun onClosed() {}
                override fun onDisplayed() {}
                override fun onFailed() {}
            }, object : AdCloseListener {
                override fun onClosed() {}
                override fun onFailed() {}
            }
        )
    }

    /**
     * 显示开屏广告。
     */
    fun showSplashAd() {
        AppHelper.getSettings().showSplashAd(this, 0, true)
    }

    open fun startLogin() {
        // The test-file check comes first, so no login request or tracking event is made when it
        // is present.
        if (isTestFileExist()) {
            hideObvavoLogoPage(true)
            return
        }
        TaskDispatcher.instance.startLogin(this, object : LoginCallback {
            override fun onFailed(platform: Int, result: LoginResult) {
                // A JSON error is only printed; the event is still reported with whatever fields
                // were already put.
                Tracker.getInstance().reportEvent("loginFailed", JSONObject().also {
                    try {
                        it.put("data", result.data)
                        it.put("code", result.code)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }.toString())
                val holder = DialogFactory.createDialog(this@GameBaseActivity, R.layout.obvavo_login_failed_dialog)
                val dialog = holder.dialog
                // 重试登录
                dialog.findViewById<View>(R.id.obvavo_login_retry)?.setOnClickListener {
                    // The dialog is dismissed before login restarts, so each retry leaves no stale
                    // dialog behind.
                    dialog.dismiss()
                    startLogin()
                }
                // 打开帮助
                dialog.findViewById<View>(R.id.obvavo_login_help)?.setOnClickListener {
                    ShellHelpers.showHelp(BaseApplication.getApplication())
                }
            }

            override fun onSkip(platform: Int, result: LoginResult) {
                Tracker.getInstance().reportEvent("loginSkip")
                val activity = this@GameBaseActivity
                // The shared main-thread handler is created lazily if no one has set it yet.
                if (MainHandler.handler == null) {
                    MainHandler.handler = Handler(Looper.getMainLooper())
                }
                // Skip and success act the same way: after 500 ms, the control is created once and
                // the logo page is hidden.
                MainHandler.handler!!.postDelayed({
                    if (activity.control == null) {
                        activity.control = LaunchControl(activity)
                    }
                    activity.hideObvavoLogoPage(true)
                }, 500L)
            }

            override fun onSuccess(platform: Int, result: LoginResult) {
                Tracker.getInstance().reportEvent("loginSuccess")
                val activity = this@GameBaseActivity
                if (MainHandler.handler == null) {
                    MainHandler.handler = Handler(Looper.getMainLooper())
                }
                MainHandler.handler!!.postDelayed({
                    if (activity.control == null) {
                        activity.control = LaunchControl(activity)
                    }
                    activity.hideObvavoLogoPage(true)
                }, 500L)
            }
        })
    }

    /**
     * 显示开屏广告。
     *
     * @param asHotAd 是否为热启动展示
     */
    fun showSplashAd(asHotAd: Boolean) {
        AppHelper.getSettings().showSplashAdWithCount(this, asHotAd)
    }

    /** The steps the Java leftovers (GameBaseRunnable, LoginDialogHandler, AgreementAuthCallback) name. */
    companion object {
        /**
         * Goes straight to createFloatMenuView, bypassing the isShowFloatMenu guard; the menu's
         * own isAttached flag still prevents a second attach.
         */
        @JvmStatic
        fun setupFloatMenu(activity: GameBaseActivity) = activity.createFloatMenuView()

        /** After a skipped login: the launch control is made once, then the logo page goes. */
        @JvmStatic
        fun handleSkip(activity: GameBaseActivity) {
            if (activity.control == null) {
                activity.control = LaunchControl(activity)
            }
            activity.hideObvavoLogoPage(true)
        }

        /**
         * Same as handleSkip, and like it runs at once, without the 500 ms delay the inline login
         * callbacks use.
         */
        @JvmStatic
        fun handleSuccess(activity: GameBaseActivity) = handleSkip(activity)

        /** The retry button of the login-failed dialog. */
        @JvmStatic
        fun handleRetry(activity: GameBaseActivity, dialog: AlertDialog, view: View) {
            dialog.dismiss()
            activity.startLogin()
        }

        /** The exit result; doExit's callback does nothing with it either. */
        @JvmStatic
        fun handleExit(roll: Boolean) {
        }
    }
}
