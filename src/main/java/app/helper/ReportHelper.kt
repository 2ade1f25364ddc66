package app.helper

import report.AdReporter

/** The ad event reporter under the name AdLoadJob reads it by. */
object ReportHelper {
    @JvmStatic
    fun getReporter(): AdReporter = AdReporter.getInstance()
}
