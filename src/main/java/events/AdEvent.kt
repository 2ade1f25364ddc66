package events

/** The ad life events, under the name the native listener base reads them. */
typealias AdEvent = report.AdEvent
