package support

import adlaunch.LaunchControl
import java.util.concurrent.ConcurrentHashMap

/** The launch controls of the live game activities, by key. */
class LaunchControlRegistry private constructor() {

    val cache: MutableMap<String, LaunchControl> = ConcurrentHashMap()

    companion object {
        private val registry = LaunchControlRegistry()

        @JvmStatic
        fun get(): LaunchControlRegistry = registry
    }
}
