/*
 * Suspending AdConfig extension that simply forwards the activity to loadEnterGameAd.
 */
package ads

import android.app.Activity

suspend fun AdConfig.adDisplaySuspend(activity: Activity) {
    loadEnterGameAd(activity)
}
