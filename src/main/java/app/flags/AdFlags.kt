package app.flags

import java.util.concurrent.atomic.AtomicBoolean

/** App-wide ad switches. */
object AdFlags {
    private val v51Only = AtomicBoolean(false)

    /** While set, the icon show loop skips every channel whose style is not V51. */
    @JvmStatic
    fun getV51Only(): AtomicBoolean = v51Only
}
