package preload

import ads.preload.NativeAdController
import ads.preload.showAdCoroutine
import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Lynx channel's close of its native banner placement over [activity]. */
class CloseNativeBannerAdCoroutine(
    private val controller: NativeAdController,
    private val activity: Activity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        controller.showAdCoroutine(activity)
    }
}
