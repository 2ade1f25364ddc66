package com.obvavo.ads.manager

import application.BaseApplication
import com.obvavo.ads.core.conf.AdControlDTO
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The ad settings of the app: the fixed ones bundled in assets/ObvavoAdConf.json (APP_ID,
 * CHANNEL_ID, ...) and the adControl rules the ad platform sends with each ad-space config
 * (switches, intervals, counts, each a code and a text value).
 */
class AdManager private constructor() {

    private val adControls = ConcurrentHashMap<String, AdControlDTO>()

    @Volatile
    private var initialized = false

    /** True while the game screen is stopped (so hot-start ads know it came back from the background). */
    @Volatile
    var isAdOnStopState: Boolean = false

    private val bundledConf: JSONObject by lazy {
        val text = BaseApplication.getApplication().assets.open(CONF_ASSET).bufferedReader().use { it.readText() }
        JSONObject(text)
    }

    /** Keeps the adControl rules of a config reply; later rules replace earlier ones of the same code. */
    fun updateAdControl(rules: List<AdControlDTO>) {
        for (rule in rules) {
            adControls[rule.code] = rule
        }
        initialized = true
    }

    /** The adControl rule named [code], or null when the platform sent none. */
    fun getAdControl(code: String): AdControlDTO? = adControls[code]

    fun queryAdControl(code: String): AdControlDTO? = getAdControl(code)

    /** The adControl rule [code] as a number, or [default] when it is missing or not a number. */
    fun getLong(code: String, default: Long): Long = getAdControl(code)?.value?.trim()?.toLongOrNull() ?: default

    fun getLongConf(code: String, default: Long): Long = getLong(code, default)

    /** Whether the adControl switch [code] is on (its value is 1). */
    fun isSwitchOn(code: String): Boolean = getLong(code, 0L) == 1L

    /** Whether interstitials may be shown ("intersEnabled" rule; on when the platform sends none). */
    fun isIntersEnabled(): Boolean = getLong("intersEnabled", 1L) == 1L

    /** How many interstitials one show request gives while auto refresh is on ("intersRepeatCount"). */
    fun getIntersRepeatCount(): Int = getLong("intersRepeatCount", 0L).toInt()

    /** How many channels a pre-loaded interstitial show tries ("intersPlsCount"). */
    fun getIntersPlsCount(): Int = getLong("intersPlsCount", 1L).toInt()

    /**
     * A bundled setting as text: from the top level of the file, else from its "platformConf"
     * part, else [default].
     */
    fun getConfigValue(key: String, default: String): String {
        val platformConf = bundledConf.optJSONObject("platformConf")
        return when {
            bundledConf.has(key) -> bundledConf.get(key).toString()
            platformConf != null && platformConf.has(key) -> platformConf.get(key).toString()
            else -> default
        }
    }

    /** The app's id at the ad platform. */
    fun getId(): String = getConfigValue("APP_ID", "-1")

    /** Whether adControl rules have been received, so the ads run with the platform's settings. */
    fun isEnabled(): Boolean = initialized

    /** Whether adControl rules have been received (NativeAdController's name). */
    fun isInitialized(): Boolean = initialized

    /** Whether the ads are switched on ("adEnabled" rule; on when the platform sends none). */
    fun isAdEnabled(): Boolean = getLong("adEnabled", 1L) == 1L

    /** The bundled CHANNEL_ID (3: no pre-loaded native show), or -1 when it is missing. */
    fun getChannelId(): Int = getConfigValue("CHANNEL_ID", "-1").toIntOrNull() ?: -1

    /** Whether the adControl switch [code] is on (its value is 1). */
    fun getBoolean(code: String): Boolean = isSwitchOn(code)

    /** Whether ad overlays go into the root container layer ("useRootContainer" rule = 1). */
    fun useRootContainer(): Boolean = getAdControl("useRootContainer")?.value?.trim() == "1"

    companion object {
        private const val CONF_ASSET = "ObvavoAdConf.json"

        private val lazyInstance by lazy { AdManager() }

        @JvmStatic
        fun getInstance(): AdManager = lazyInstance

        @JvmStatic
        fun framework(): AdManager = lazyInstance

        @JvmStatic
        fun get(): AdManager = lazyInstance

        @JvmStatic
        val shared: AdManager get() = lazyInstance

        @JvmStatic
        val current: AdManager get() = lazyInstance
    }
}
