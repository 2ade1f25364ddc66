package ads.preload

import app.ads.flow.NativeAdHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs nativeLoadCoroutine for the given slot on the main dispatcher.
 */
suspend fun preloadCoroutine(manager: AdChannelLoader, adSlot: NativeAdHolder) =
        withContext(Dispatchers.Main) { nativeLoadCoroutine(adSlot) }
