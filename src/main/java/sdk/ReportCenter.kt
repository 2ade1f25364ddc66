package sdk

import channel.ChannelReport

/**
 * Where the reports the vivo adapter starts are kept for the rest of the app: the install channel
 * report (set by VivoAdLoader.init).
 */
class ReportCenter {
    @Volatile
    @JvmField
    var channelReport: ChannelReport? = null

    companion object {
        @JvmField
        val instanceLazy: Lazy<ReportCenter> = lazy { ReportCenter() }
    }
}
