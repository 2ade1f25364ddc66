package stats

/** The app event log, under the name the native listener base calls it. */
typealias Tracker = app.tracker.Tracker
