package app.task

import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.model.AdOptional
import app.splash.SplashAdRequest
import java.util.WeakHashMap

// Declarations SwitchRunnable's kinds use.

/** A native ad whose views sit in [container] (an BannerAdHolder); kind 0 empties it. */
interface ServerChannel {
    val container: Any
}

/** Whether the optional holds a value. */
val AdOptional.isPresent: Boolean
    get() = isPresent()

private val splashRequests = WeakHashMap<Any, SplashAdRequest>()

/** The splash request kept for a splash ad's request holder (kind 1); none for a null holder. */
internal var Any?.value: SplashAdRequest?
    get() = this?.let { synchronized(splashRequests) { splashRequests[it] } }
    set(request) {
        val key = this ?: return
        synchronized(splashRequests) {
            if (request == null) splashRequests.remove(key) else splashRequests[key] = request
        }
    }

/**
 * Kind 7: the process owner's delayed pause (ProcessLifecycleOwner's own delayedPauseRunnable,
 * which sends ON_PAUSE and ON_STOP when no activity is resumed or started any more).
 */
fun ProcessLifecycleOwner.Companion.a(owner: ProcessLifecycleOwner) {
    val field = ProcessLifecycleOwner::class.java.getDeclaredField("delayedPauseRunnable")
    field.isAccessible = true
    (field.get(owner) as Runnable).run()
}
