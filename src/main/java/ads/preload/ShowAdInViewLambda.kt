/*
 * Shows the given banner ad through the manager with the given listener and layout, passing 1 and
 * an alpha of 1.0f.
 */
package ads.preload

import android.app.Activity
import android.widget.FrameLayout
import app.ads.flow.BannerAd as AdContent
import ads.preload.WrapperView as AdViewListener

internal suspend fun ShowAdInViewLambda(
    adManager: BannerAdManager,
    activity: Activity,
    layoutParams: FrameLayout.LayoutParams,
    listener: AdViewListener,
    ad: AdContent
) {
    adManager.showAd(activity, layoutParams, 1, listener, 1.0f, ad)
}
