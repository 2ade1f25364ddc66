package app.gate

import android.app.Activity
import java.util.concurrent.ConcurrentHashMap

/** The gate of each activity (RewardCallback2 runs or holds back its re-preload through it). */
class ActivityGates private constructor() {
    val map: MutableMap<Activity, ActivityGate> = ConcurrentHashMap()

    companion object {
        private val lazyInstance by lazy { ActivityGates() }

        @JvmStatic
        fun getInstance(): ActivityGates = lazyInstance
    }
}
