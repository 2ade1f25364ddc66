package app.report

/** The ad life steps under the name AdLoadJob imports. */
typealias AdEvent = report.AdEvent
