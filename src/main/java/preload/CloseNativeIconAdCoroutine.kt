package preload

import ads.preload.NativeIconAdManager
import android.app.Activity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The Lynx channel's close of its native icon placement over [activity]. */
class CloseNativeIconAdCoroutine(
    private val manager: NativeIconAdManager,
    private val activity: Activity,
    completion: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.close()
    }
}
