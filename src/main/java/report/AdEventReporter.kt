package report

/** The ad event reporter, under the name the reward load check calls it by. */
typealias AdEventReporter = AdReporter
