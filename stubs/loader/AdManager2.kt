// Stand-in for the mediation ad SDK's load facade loader.AdManager2 that the older AdConfig/AdTask
// ad flow (ads.AdLoadLambda) loads through; the SDK cannot be had, so it has no ad network:
// prepareLoad gives a finished task and every load reports an error (TaskWrapper(6)) to the listener.
package loader

import android.app.Activity
import android.view.ViewGroup
import adapi.AdEventListener
import app.media.TaskWrapper
import java.util.concurrent.CompletableFuture

class AdManager2 private constructor() {

    fun prepareLoad(adId: String): CompletableFuture<String> = CompletableFuture.completedFuture(adId)

    fun load(activity: Activity, adId: String, adType: String, horizontal: Boolean, listener: AdEventListener) {
        listener.onError(TaskWrapper(6))
    }

    fun loadIntoContainer(activity: Activity, container: ViewGroup, adId: String, adType: String, horizontal: Boolean, listener: AdEventListener) {
        listener.onError(TaskWrapper(6))
    }

    fun renderIntoContainer(activity: Activity, container: ViewGroup, adId: String, adType: String, horizontal: Boolean, listener: AdEventListener) {
        listener.onError(TaskWrapper(6))
    }

    companion object {
        private val lazyInstance by lazy { AdManager2() }

        @JvmStatic
        fun getInstance(): AdManager2 = lazyInstance
    }
}
