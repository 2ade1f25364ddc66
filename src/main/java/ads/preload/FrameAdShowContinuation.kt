/*
 * Holds a suspend block that, run in a coroutine scope, has the given controller show an ad of
 * type 1 with the given layout and callback.
 */
package ads.preload

import android.app.Activity
import android.widget.FrameLayout
import kotlinx.coroutines.CoroutineScope

internal fun frameAdShowContinuation(
    adHost: FrameAdController,
    activity: Activity,
    params: FrameLayout.LayoutParams?,
    adChannel: FrameAdCallback?
): suspend CoroutineScope.() -> Unit = {
    adHost.showADType(activity, params, adType = 1, adChannel)
}
