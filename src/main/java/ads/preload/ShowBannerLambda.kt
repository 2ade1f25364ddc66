/*
 * Shows a banner through the manager with the caller's alpha, passing null for both listener and
 * ad.
 */
package ads.preload

import android.app.Activity
import android.widget.FrameLayout

internal suspend fun ShowBannerLambda(
    adManager: BannerAdManager,
    activity: Activity,
    layoutParams: FrameLayout.LayoutParams,
    screenAlpha: Float
) {
    adManager.showAd(activity, layoutParams, 1, null, screenAlpha, null)
}
