/*
 * Runs warmup for the activity on the main dispatcher and suspends until it finishes.
 */
package ads.preload

import android.app.Activity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun AdManager2.warmupOnMain(activity: Activity) {
    withContext(Dispatchers.Main) {
        warmup(activity)
    }
}
