package com.obvavo.ads.manager

import app.video.ConfigStore

/** The ad state the vivo key-action report reads (AdReportManager's name): a() is the one instance. */
class c_2 private constructor() {

    /** True while the game screen is stopped ([AdManager.isAdOnStopState]). */
    val f_3: Boolean
        get() = AdManager.getInstance().isAdOnStopState

    /** The store the one-shot report gates keep their state in ("obvavoConf"). */
    fun l(): ConfigStore = ConfigStore.get("obvavoConf")

    companion object {
        private val instance = c_2()

        @JvmStatic
        fun a(): c_2 = instance
    }
}
