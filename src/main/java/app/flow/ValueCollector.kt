package app.flow

import kotlinx.coroutines.CoroutineScope

/**
 * Takes the values of a flow; emitFrom runs the flow's producer in scope and receives what it
 * sends.
 */
interface ValueCollector {
    suspend fun emitFrom(flow: AsyncFlow, scope: CoroutineScope)
}
