package statistics

/** The save worker's Handler (DataHandler types 0 and 2). */
typealias SaveMessageHandler = DataHandler
