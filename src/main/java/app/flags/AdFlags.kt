package app.flags

import ads.preload.NativeIconAdManager
import java.util.concurrent.atomic.AtomicBoolean

/** App-wide ad switches. */
object AdFlags {
    /** While set, the icon show loop skips every channel whose style is not V51 (NativeIconAdManager's switch). */
    @JvmStatic
    fun getV51Only(): AtomicBoolean = NativeIconAdManager.instance().v51Only
}
