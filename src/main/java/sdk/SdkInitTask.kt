package sdk

import ads.AdConfig
import android.app.Application
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import loader.InitCallBack
import sdkcore.SdkDispatcher
import kotlin.coroutines.Continuation

/**
 * Starts the vivo ad SDK for [appId] and opens the bridge to it: sets [SdkBridge.dispatcher], marks
 * it initialised ([SdkBridge.initState] 2), runs the ad requests that were waiting for it and tells
 * [initCallback]. Without an app id the SDK cannot start: the callback hears false and waiting
 * requests fail when their wait times out.
 */
class SdkInitTask(
    @JvmField val sdkManager: AdConfig,
    @JvmField val appId: String,
    @JvmField val application: Application,
    @JvmField val initCallback: InitCallBack,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (appId.isBlank()) {
            Log.w(TAG, "vivo ad SDK not started: no appAdId")
            initCallback.onResult(false)
            return
        }
        val waiting = ArrayList<Callback>()
        synchronized(SdkBridge.lock) {
            if (SdkBridge.initState != 2) {
                SdkBridge.dispatcher = SdkDispatcher()
                SdkBridge.initState = 2
            }
            // Taken out of the list so their timeouts (CallbackRunnable mode 0) find nothing to do.
            for (listener in SdkBridge.listeners) {
                waiting.add(listener as Callback)
            }
            SdkBridge.listeners.clear()
        }
        Log.i(TAG, "vivo ad SDK started for ${application.packageName}, appAdId $appId")
        for (listener in waiting) {
            listener.onResult(true)
        }
        initCallback.onResult(true)
    }

    private companion object {
        const val TAG = "SdkInitTask"
    }
}
