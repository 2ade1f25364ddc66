/*
 * Routes tracked ad event names to per-type ReportEvent sends and, for some names, launches jobs
 * that ask the ad SDK initializer for a count and trigger a ReportGate once the configured target
 * is reached. When reportGate is enabled at construction, a delay loop loads a threshold and
 * counts one-second ticks before logging a delay report. All jobs run in this manager's MainScope,
 * so cancelling that scope stops them.
 */
package app.report

import app.base.AppGlobals
import app.config.ConfigStore
import app.event.BaseEventHandler
import app.media.AppHelper
import app.params.AdMapWrapper
import app.tracking.ReportEvent
import app.tracker.Tracker
import com.obvavo.ads.manager.AdReportState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import java.util.concurrent.atomic.AtomicBoolean

internal class AdReportManager : BaseEventHandler(), CoroutineScope {

    val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    val bannerEvent = ReportEvent(7, this, "event_1")
    val nativeEvent = ReportEvent(7, this, "event_2")
    val interstitialEvent = ReportEvent(7, this, "event_3")
    val videoEvent = ReportEvent(7, this, "event_4")

    val splashEvent = ReportEvent(7, this, "event_5")

    val floatIconEvent = ReportEvent(7, this, "event_6")
    val cInterstitialEvent = ReportEvent(7, this, "event_7")
    val cNativeAutoEvent = ReportEvent(7, this, "event_8")

    val sInterstitialGate = ReportGate(this, "event_11", AdReportState.getInstance().confStore())

    val cInterstitialGate = ReportGate(this, "event_12", AdReportState.getInstance().confStore())
    /**
     * Same object as cInterstitialGate, so the c_Interstitial and c_Native_auto paths check and
     * trigger one gate.
     */
    val cNativeAutoGate = cInterstitialGate

    val sNativeAutoEvent = ReportEvent(7, this, "event_13")

    /**
     * Also that same object, so the delay loop shares its gate with both c_ paths.
     */
    val reportGate = cNativeAutoGate

    val versionGate = ReportGate(this, "event_14", AdReportState.getInstance().confStore())

    val started = AtomicBoolean(false)

    /**
     * Each job field holds the latest lookup of its kind; a new event cancels the previous one
     * first, so only the newest lookup can trigger its gate.
     */
    var cInterstitialJob: Job? = null
    var cNativeAutoJob: Job? = null
    var sInterstitialJob: Job? = null

    var delayJob: Job? = null
    var versionCheckJob: Job? = null

    var delayCount = 0
    /**
     * Stays 0 until DelayConfigLoader loads a value; a negative value stops checkDelayReport from
     * counting.
     */
    var delayThreshold = 0

    init {
        if (reportGate.isEnabled()) {
            launch(Dispatchers.IO) {
                DelayConfigLoader(this@AdReportManager).execute(this)
            }
        }
    }

    companion object {

        /** The manager the event log's names go to (the last one registered). */
        @Volatile
        private var current: AdReportManager? = null

        /**
         * Ensures a single listener is added; that listener reads current on each event, so it
         * follows whichever manager register installed last.
         */
        private val subscribed = AtomicBoolean(false)

        /**
         * Makes the key-action report manager and subscribes it to the app's event log, so every
         * tracked event name (the s_/c_ ad events) reaches [onEvent]. Called once at start-up, in
         * the main process; a later call replaces the manager.
         */
        @JvmStatic
        fun register() {
            // Stops the replaced manager's pending lookups and delay loop along with its scope.
            current?.scope?.cancel()
            current = AdReportManager()
            if (subscribed.compareAndSet(false, true)) {
                Tracker.getInstance().addListener { key -> current?.onEvent(key) }
            }
        }

        fun checkDelayReport(manager: AdReportManager) {
            // A disabled gate ends the loop: the pending ticker is cancelled and nothing is
            // rescheduled.
            if (!manager.reportGate.isEnabled()) {
                manager.delayJob?.cancel()
                manager.delayJob = null
                return
            }

            if (manager.delayThreshold < 0) {
                return
            }

            // Ticks count only while AdReportState.getInstance().isAdOnStopState is false. While it is true, the loop keeps
            // ticking without progress. With threshold 30, about 30 counted one-second ticks lead
            // to the report.
            if (!AdReportState.getInstance().isAdOnStopState) {
                // Example with threshold 3 and no stop state: the loader's call counts 1, ticks
                // one and two seconds later count 2 and 3, and that third call reports; with
                // threshold 0 the very first call reports.
                manager.delayCount += 1
            }

            //超过阈值  上报数据
            if (manager.delayCount >= manager.delayThreshold) {
                //上报数据
                AppHelper.getSettings()
                    .logEvent("vivo_report", AdMapWrapper().apply { add("adAction", "delayReport") })
                manager.reportGate.trigger()
                return
            }

            //未到阈值  继续递增
            manager.delayJob?.cancel()
            // Called from a ticker, this cancels the ticker's own job, which does not stop this
            // call because nothing suspends after it; the replacement is launched in the manager's
            // scope on its main dispatcher.
            manager.delayJob = manager.launch {
                DelayedReportTicker(manager).execute(this)
            }
        }
    }

    /**
     * Keys are tested by separate ifs, so s_Interstitial matches two blocks: the version lookup
     * and event, then its gated lookup. super.onEvent runs first for every key.
     */
    override fun onEvent(key: String) {
        started.get()
        super.onEvent(key)

        if ("s_Banner".equals(key)) {
            bannerEvent.send()
        }
        if ("s_Native".equals(key)) {
            reportWithVersion()
            nativeEvent.send()
        }

        if ("s_Interstitial".equals(key)) {
            reportWithVersion()
            interstitialEvent.send()
        }

        if ("s_Video".equals(key)) {
            reportWithVersion()
            videoEvent.send()
        }

        if ("s_Splash".equals(key)) {
            reportWithVersion()
            splashEvent.send()
        }

        if ("s_floatIcon".equals(key)) {
            reportWithVersion()
            floatIconEvent.send()
        }

        if ("s_Interstitial".equals(key) && sInterstitialGate.isEnabled()) {
            val target = ConfigStore.getInt("k_p_i_a_c")
            sInterstitialJob?.cancel()
            sInterstitialJob = launch(Dispatchers.IO) {
                InterstitialActionReport(target, key, this@AdReportManager).execute(this)
            }
        }

        if ("c_Interstitial".equals(key)) {
            // The event is sent even when the gate is disabled; only the lookup depends on the
            // gate.
            cInterstitialEvent.send()
            if (cInterstitialGate.isEnabled()) {
                val target = ConfigStore.getInt("k_c_i_a_c")
                cInterstitialJob?.cancel()
                cInterstitialJob = launch(Dispatchers.IO) {
                    CInterstitialActionReport(target, key, this@AdReportManager).execute(this)
                }
            }
        }

        if ("s_Native_auto".equals(key)) {
            reportWithVersion()
            sNativeAutoEvent.send()
        }

        if ("c_Native_auto".equals(key)) {
            cNativeAutoEvent.send()
            if (cNativeAutoGate.isEnabled()) {
                val target = ConfigStore.getInt("k_p_n_i_a_c")
                cNativeAutoJob?.cancel()
                cNativeAutoJob = launch(Dispatchers.IO) {
                    NativeAutoActionReport(target, this@AdReportManager).execute(this)
                }
            }
        }
    }

    /**
     * Every s_ key except s_Banner calls this and they share versionCheckJob, so events close
     * together cancel one another's lookup and only the last can trigger versionGate. The version
     * name falls back to "1.0.0" if the package lookup throws.
     */
    fun reportWithVersion() {
        if (versionGate.isEnabled()) {
            val target = ConfigStore.getInt("k_p_a_c")
            val app = AppGlobals.getApplication()
            val pkg = app.packageName
            val versionName = runCatching {
                @Suppress("DEPRECATION")
                app.packageManager.getPackageInfo(pkg, 1).versionName
            }.getOrElse {
                "1.0.0"
            }

            versionCheckJob?.cancel()
            versionCheckJob = launch(Dispatchers.IO) {
                FloatIconActionReport(target, this@AdReportManager, pkg, versionName).execute(this)
            }
        }
    }
}
