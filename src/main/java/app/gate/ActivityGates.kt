package app.gate

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/** The gate of each game screen (ShowFinishHandler runs or holds back its re-preload through it). */
class ActivityGates private constructor() {
    val map: MutableMap<Activity, ActivityGate> = ConcurrentHashMap()

    /** [activity] is on screen (the game screen's onResume): its gate opens and the work held back runs. */
    fun open(activity: Activity) {
        val gate = map.getOrPut(activity) { ActivityGate() }
        gate.ready = true
        gate.pending.toList().also { gate.pending.clear() }.forEach { it.run() }
    }

    /** [activity] left the screen (onPause): later work waits until it is back. */
    fun close(activity: Activity) {
        map[activity]?.ready = false
    }

    companion object {
        private val lazyInstance by lazy { ActivityGates() }

        @JvmStatic
        fun getInstance(): ActivityGates = lazyInstance
    }
}
