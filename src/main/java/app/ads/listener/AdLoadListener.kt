package app.ads.listener

import ads.LoadCallback
import app.media.TaskWrapper

/**
 * The SDK bridge's load callback (ads.LoadCallback) under DispatchHandler's names: handleResult
 * takes the loaded ads, registerListener a failed load.
 */
interface AdLoadListener : LoadCallback {
    fun handleResult(data: ArrayList<AdResultItem>)

    fun registerListener(error: TaskWrapper)

    @Suppress("UNCHECKED_CAST")
    override fun onLoaded(ads: ArrayList<*>) = handleResult(ads as ArrayList<AdResultItem>)
}
