package adlaunch

import android.app.Activity
import android.app.Application
import android.os.Bundle
import support.LaunchControlRegistry
import java.util.Collections
import java.util.IdentityHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hot-start tracker of one game activity. When the app comes back from the background to this
 * activity, resumeTime is set (the owner reads it in onResume and clears it). Moving to another
 * activity of the app, such as an ad page, does not count as background.
 */
class LaunchControl(private val owner: Activity) : Application.ActivityLifecycleCallbacks {

    val key: String = owner.javaClass.name + "@" + System.identityHashCode(owner)

    @Volatile
    var resumeTime: Long = 0

    /** Hot-start interstitials shown in a row; GameBaseActivity counts and resets it. */
    val interstitialCount = AtomicInteger(0)

    /** The app's started activities; the owner is on screen when its control is made. */
    private val started: MutableSet<Activity> = Collections.newSetFromMap(IdentityHashMap())

    private var inBackground = false

    init {
        started.add(owner)
        LaunchControlRegistry.get().cache[key] = this
        owner.application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {
        started.add(activity)
        if (activity === owner && inBackground) {
            inBackground = false
            resumeTime = System.currentTimeMillis()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started.remove(activity)
        if (started.isEmpty() && !activity.isChangingConfigurations) {
            inBackground = true
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        started.remove(activity)
        if (activity === owner) {
            owner.application.unregisterActivityLifecycleCallbacks(this)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
