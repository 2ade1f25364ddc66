/*
 * Asks the manager to load an ad for the activity.
 */
package ads.preload

import android.app.Activity

internal suspend fun StartAdLambda(adManager: BannerAdManager, activity: Activity) {
    adManager.loadAdForActivity(activity)
}
