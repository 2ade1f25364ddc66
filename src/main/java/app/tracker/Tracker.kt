package app.tracker

import app.ads.util.AdMapWrapper
import org.json.JSONObject
import statistics.StatisticsAgent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's event log: each event goes to the event statistics (StatisticsAgent, stored and
 * uploaded in batches) and its name to every listener added here (the ad report counters).
 */
class Tracker private constructor() {
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    /** [listener] gets the name of every event tracked from now on. */
    fun addListener(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    /** Tracks the event [name]; [value] is its detail, if any. */
    @JvmOverloads
    fun reportEvent(name: String, value: String? = null) {
        val properties = JSONObject()
        if (value != null) {
            properties.put("value", value)
        }
        track(name, properties)
    }

    fun logEvent(name: String) = reportEvent(name)

    /** Tracks the event [name] (SwitchRunnable's video show counts). */
    fun track(name: String) = reportEvent(name)

    /** Tracks the event [name] with its [value] (DeviceEnvChecker's name for [reportEvent]). */
    fun record(name: String, value: String) = reportEvent(name, value)

    /** The Lynx channel's event calls: an event, an event with its value, an event with its parameters. */
    fun sendEvent(name: String) = reportEvent(name)

    fun sendEventWithValue(name: String, value: String) = reportEvent(name, value)

    fun sendEventWithParams(name: String, params: AdMapWrapper) = track(name, JSONObject(params.toMap()))

    /** Tracks a failed ad load or show with its codes, the ad kind and the message. */
    fun logAdError(errorCode: Int, subCode: Int, type: String, message: String, note: String) {
        val properties = JSONObject()
        properties.put("code", errorCode)
        properties.put("subCode", subCode)
        properties.put("adType", type)
        properties.put("message", message)
        properties.put("note", note)
        track("ad_error", properties)
    }

    /** [logAdError] under the names the native listener base and AdErrorReporter call it by. */
    fun reportAdError(errorCode: Int, subCode: Int, type: String, message: String, note: String) =
        logAdError(errorCode, subCode, type, message, note)

    fun reportError(errorCode: Int, subCode: Int, type: String, message: String, note: String) =
        logAdError(errorCode, subCode, type, message, note)

    /** Tracks the event [name] with [properties] (the name is added to them as "event"). */
    fun track(name: String, properties: JSONObject) {
        properties.put("event", name)
        StatisticsAgent.getInstance().track(properties)
        for (listener in listeners) {
            listener(name)
        }
    }

    companion object {
        private val lazyInstance by lazy { Tracker() }

        @JvmStatic
        fun getInstance(): Tracker = lazyInstance

        /** The same instance (SwitchRunnable's name). */
        @JvmStatic
        fun instance(): Tracker = lazyInstance

        @JvmStatic
        fun getLogger(): Tracker = lazyInstance
    }
}
