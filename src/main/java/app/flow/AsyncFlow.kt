package app.flow

/**
 * A cold stream of values that a collector drains in a coroutine (the callbackFlow role of
 * DispatchHandler kind 23).
 */
interface AsyncFlow {
    suspend fun collect(collector: ValueCollector)
}
