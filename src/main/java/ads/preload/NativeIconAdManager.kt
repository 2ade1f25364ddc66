package ads.preload

import android.app.Activity
import app.ads.flow.Ad
import app.ads.flow.NativeIconAdHolder
import app.loader.LifecycleLoaderCallback
import app.sdk.AdSdkProvider
import app.tracker.Tracker
import errors.AdError
import kotlinx.coroutines.launch
import app.ads.flow.AdType
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Manager of the native icon ads (the small ad shown at exit and on hot starts).
 */
class NativeIconAdManager : AdPreloader() {
    override val adType: AdType
        get() = AdType.P_NATIVE_ICON

    override val supportedTypes: Array<AdType>
        get() = arrayOf(AdType.NATIVE_ICON_AD)

    /**
     * Loads the next native icon ad and shows it over [activity] once loaded; [listener] learns
     * when it closes, or that none could be shown.
     */
    fun show(activity: Activity, listener: AdCloseListener?) {
        launch {
            val channel = nextChannel()
            if (channel == null) {
                listener?.onFailed()
                return@launch
            }
            val holder = NativeIconAdHolder()
            holder.ad = AdSdkProvider.getInstance().createNativeIconAdApi(activity, buildParams(channel), holder)
            val slot = listenerSlot(holder.ad)
            if (slot == null) {
                listener?.onFailed()
                return@launch
            }
            slot.value = IconShowListener(holder, listener)
            holder.load()
        }
    }

    /** Shows the icon once it has loaded and tells [listener] once how it ended. */
    private inner class IconShowListener(
        private val holder: NativeIconAdHolder,
        private val listener: AdCloseListener?
    ) : LifecycleLoaderCallback {
        private val ended = AtomicBoolean(false)

        override fun detach(imageView: Ad) {
            holder.show()
        }

        override fun attach(imageView: Ad, exception: AdError) {
            if (exception === AdError.CLOSED) onPause(imageView) else end(false)
        }

        override fun release(imageView: Ad) {
            Tracker.getInstance().logEvent("c_floatIcon")
        }

        override fun onResume(imageView: Ad) {
            lastShowTime.set(System.currentTimeMillis())
            nativeIconAdIds.add(holder.placementId)
            sharedFlagHolder.value.set(true)
            Tracker.getInstance().logEvent("s_floatIcon")
        }

        override fun onPause(imageView: Ad) {
            lastClosedTime.set(System.currentTimeMillis())
            end(true)
        }

        private fun end(closed: Boolean) {
            if (!ended.compareAndSet(false, true)) {
                return
            }
            sharedFlagHolder.value.set(false)
            if (closed) listener?.onClosed() else listener?.onFailed()
        }
    }

    companion object {
        /** Placement ids of the icon ads shown so far. */
        @JvmField
        val nativeIconAdIds: MutableList<String> = CopyOnWriteArrayList()

        @JvmField
        val sharedInstanceHolder: Lazy<NativeIconAdManager> = lazy { NativeIconAdManager() }

        /** Set while a native icon ad is on screen. */
        @JvmField
        val sharedFlagHolder: Lazy<AtomicBoolean> = lazy { AtomicBoolean(false) }

        @JvmStatic
        fun instance(): NativeIconAdManager = sharedInstanceHolder.value
    }
}
