package app.report

import app.tracker.Tracker
import com.tencent.mmkv.MMKV
import app.video.ConfigStore as KvStore

/**
 * A one-shot key action of the vivo report ([name], "event_11" ...): enabled until it is
 * triggered, then its event is logged once and the gate stays off, kept so in [store].
 */
internal class ReportGate(manager: AdReportManager, private val name: String, private val store: KvStore) {

    private val kv: MMKV get() = store.kv.instance as MMKV

    fun isEnabled(): Boolean = !kv.decodeBool(name, false)

    @Synchronized
    fun trigger() {
        if (!isEnabled()) {
            return
        }
        kv.encode(name, true)
        Tracker.getInstance().reportEvent(name)
    }
}
