package tracking

/** The ad event reporter and its events under the names AdLoadLambda imports. */
typealias AdReporter = report.AdReporter

typealias AdEvent = report.AdEvent
