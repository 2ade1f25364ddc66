package com.obvavo.ads.manager

import app.video.ConfigStore

/** The ad state the vivo key-action report reads: getInstance() is the one instance. */
class AdReportState private constructor() {

    /** True while the game screen is stopped ([AdManager.isAdOnStopState]). */
    val isAdOnStopState: Boolean
        get() = AdManager.getInstance().isAdOnStopState

    /** The store the one-shot report gates keep their state in ("obvavoConf"). */
    fun confStore(): ConfigStore = ConfigStore.get("obvavoConf")

    companion object {
        private val instance = AdReportState()

        @JvmStatic
        fun getInstance(): AdReportState = instance
    }
}
