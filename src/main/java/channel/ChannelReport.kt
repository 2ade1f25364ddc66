package channel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

/**
 * The install channel of the app, read from its APK once per process (ChannelReportTask, launched
 * when the vivo adapter starts) and reported to the event statistics.
 */
class ChannelReport : CoroutineScope by MainScope() {

    /** The channel written into the APK's signing block; null until read, "" when there is none. */
    @Volatile
    @JvmField
    var channel: String? = null

    companion object {
        @JvmField
        val instanceLazy: Lazy<ChannelReport> = lazy { ChannelReport() }
    }
}
