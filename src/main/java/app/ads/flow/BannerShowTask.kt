package app.ads.flow

import ads.preload.BannerAdManager
import ads.preload.ClearAdsCoroutine
import ads.preload.StartAdLambda
import android.app.Activity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The game's banner switch, run on the UI thread: [kind] 0 loads a banner and shows it at the
 * bottom of [activity], 1 closes the banners shown.
 */
class BannerShowTask(private val activity: Activity, private val kind: Int) : Runnable {
    override fun run() {
        val manager = BannerAdManager.lazyInstance.value
        if (kind == 0) {
            manager.launch { StartAdLambda(manager, activity) }
        } else {
            @Suppress("UNCHECKED_CAST")
            manager.launch(block = ClearAdsCoroutine(manager, activity, null) as suspend CoroutineScope.() -> Unit)
        }
    }
}
