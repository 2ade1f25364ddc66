/*
 * Suspending AdConfig extension that calls loadStartAd for the activity with true.
 */
package ads

import android.app.Activity

suspend fun AdConfig.adSuspendTask(activity: Activity) {
    loadStartAd(activity, true)
}
