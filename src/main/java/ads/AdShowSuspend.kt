/*
 * Suspending AdConfig extension that simply forwards the activity to fetchAdsInternal.
 */
package ads

import android.app.Activity

suspend fun AdConfig.adShowSuspend(activity: Activity) {
    fetchAdsInternal(activity)
}
