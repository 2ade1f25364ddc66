package events

/** The ad event reporter, under the name the native listener base calls it. */
typealias AdReporter = report.AdReporter
