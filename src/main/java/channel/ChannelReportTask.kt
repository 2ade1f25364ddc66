package channel

import app.device.parseApkZip
import app.tracker.Tracker
import application.BaseApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.Continuation

/**
 * Reads the install channel from the APK's v2 signing block (the ID-value pair [CHANNEL_BLOCK_ID])
 * off the main thread, keeps it in [report] and tracks it as the event "install_channel".
 */
class ChannelReportTask(
    @JvmField val report: ChannelReport,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val channel = withContext(Dispatchers.IO) {
            try {
                val apk = File(BaseApplication.getApplication().applicationInfo.sourceDir)
                val unit = parseApkZip(apk, CHANNEL_BLOCK_ID)
                if (unit.isValid()) unit.getChannelId() else ""
            } catch (e: RuntimeException) {
                // Not a readable APK (no end-of-central-directory record): no channel.
                ""
            }
        }
        report.channel = channel
        if (channel.isNotEmpty()) {
            Tracker.getInstance().reportEvent("install_channel", channel)
        }
    }

    companion object {
        /** ID of the signing-block pair that carries the channel (the common channel-packaging ID). */
        const val CHANNEL_BLOCK_ID = 0x71777777
    }
}
