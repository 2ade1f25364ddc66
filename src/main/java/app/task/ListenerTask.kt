package app.task

/** The show-count task AdShowConsumer runs on every show: SwitchRunnable's kinds 8 and above. */
typealias ListenerTask = SwitchRunnable
