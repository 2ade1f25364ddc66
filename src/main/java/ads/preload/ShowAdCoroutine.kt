/*
 * Only cancels the activity's pending load; nothing is shown here.
 */
package ads.preload

import android.app.Activity

suspend fun NativeAdController.showAdCoroutine(activity: Activity) {
    cancelPendingLoad(activity)
}
