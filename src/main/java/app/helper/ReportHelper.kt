package app.helper

import report.AdReporter

/** The ad event reporter under the name AdLoadJob reads it by (gaps/ads-flow.md duplicates). */
object ReportHelper {
    @JvmStatic
    fun getReporter(): AdReporter = AdReporter.getInstance()
}
