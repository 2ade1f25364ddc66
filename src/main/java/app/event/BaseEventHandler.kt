package app.event

import app.config.ConfigStore

/**
 * Receives the name of every tracked event (app.tracker.Tracker) and counts the ad actions the
 * vivo key-action report compares with the server's thresholds: every ad shown except banners
 * ("k_p_a_c"), interstitials shown ("k_p_i_a_c") and clicked ("k_c_i_a_c"), and auto-shown
 * natives clicked ("k_p_n_i_a_c"). Subclasses call super first, so the counts include the event.
 */
open class BaseEventHandler {

    open fun onEvent(key: String) {
        val counters = COUNTERS[key] ?: return
        for (counter in counters) {
            ConfigStore.increment(counter)
        }
    }

    private companion object {
        val COUNTERS = mapOf(
            "s_Native" to listOf("k_p_a_c"),
            "s_Interstitial" to listOf("k_p_a_c", "k_p_i_a_c"),
            "s_Video" to listOf("k_p_a_c"),
            "s_Splash" to listOf("k_p_a_c"),
            "s_floatIcon" to listOf("k_p_a_c"),
            "s_Native_auto" to listOf("k_p_a_c"),
            "c_Interstitial" to listOf("k_c_i_a_c"),
            "c_Native_auto" to listOf("k_p_n_i_a_c"),
        )
    }
}
