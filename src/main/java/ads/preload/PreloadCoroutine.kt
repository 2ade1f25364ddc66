package ads.preload

import app.ads.flow.InterstitialAd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs interstitialLoadCoroutine for the given slot on the main dispatcher.
 */
suspend fun preloadCoroutine(manager: AdChannelLoader, adSlot: InterstitialAd) =
        withContext(Dispatchers.Main) { interstitialLoadCoroutine(adSlot) }
