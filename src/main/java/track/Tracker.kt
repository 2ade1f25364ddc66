package track

/** LynxSdkChannel's name for the event tracker. */
typealias Tracker = app.tracker.Tracker
