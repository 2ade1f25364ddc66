package app.ads.core

/** The ad platform's show/click upload (reportAdShown = AdEventReporter.reportAdShow). */
typealias AdReporter = ads.preload.AdEventReporter
