package app.ads.event

/** The ad life steps under the name AdShowConsumer imports. */
typealias AdEvent = report.AdEvent
