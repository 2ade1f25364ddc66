package app.config

import com.tencent.mmkv.MMKV
import app.video.ConfigStore as KvStore

/**
 * The key-action counters of the vivo report (AdReportManager): how often each tracked ad action
 * happened ("k_p_a_c", "k_p_i_a_c", "k_c_i_a_c", "k_p_n_i_a_c"), kept in the app's "obvavoConf"
 * MMKV store.
 */
object ConfigStore {

    private fun store(): MMKV = KvStore.get("obvavoConf").kv.instance as MMKV

    /** The counter [key], 0 before its first count. */
    @JvmStatic
    fun getInt(key: String): Int = store().decodeInt(key, 0)

    /** Counts one more for [key]. */
    @JvmStatic
    @Synchronized
    fun increment(key: String) {
        val store = store()
        store.encode(key, store.decodeInt(key, 0) + 1)
    }
}
