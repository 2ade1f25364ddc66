package report

import app.tracker.Tracker
import org.json.JSONObject

/**
 * Reports the steps of an ad's life (see [AdEvent]) to the event statistics.
 */
class AdReporter private constructor() {

    /**
     * One report: [userId] is the player's key, [adSource] the placement id, [scene] the ad kind's
     * name, [isAutoShow] whether the ad was shown without the player asking.
     */
    fun report(userId: String, event: AdEvent, adSource: String, scene: String?, isAutoShow: Boolean) {
        val properties = JSONObject()
        properties.put("userId", userId)
        properties.put("adId", adSource)
        properties.put("adType", scene ?: "")
        properties.put("autoShow", isAutoShow)
        Tracker.getInstance().track(event.eventName, properties)
    }

    companion object {
        private val lazyInstance by lazy { AdReporter() }

        @JvmStatic
        fun getInstance(): AdReporter = lazyInstance
    }
}
