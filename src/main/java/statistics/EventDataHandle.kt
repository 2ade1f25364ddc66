package statistics

/** The event pipeline owner whose save worker TaskDispatcher type 8 runs. */
typealias EventDataHandle = EventDataHandler
