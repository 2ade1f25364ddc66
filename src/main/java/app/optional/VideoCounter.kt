package app.optional

import java.util.concurrent.atomic.AtomicInteger

/** Counts the video ads shown in this run of the app (SwitchRunnable tracks "v_Video_<count>"). */
object VideoCounter {
    private val shown = AtomicInteger()

    /** Counts one more show and returns how many there have been. */
    @JvmStatic
    fun count(): Int = shown.incrementAndGet()
}
