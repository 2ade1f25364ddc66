package app.report

import app.media.TaskWrapper
import statistics.DataHandle
import statistics.EventDataHandler
import statistics.NDAnalytics

// The names TaskDispatcher.sendBatched uses for the event pipeline's members.

/** The agent carrier of the analytics (TaskWrapper kind 4). */
internal val NDAnalytics.tracker: TaskWrapper
    get() = callback

/** The StatisticsAgent the carrier holds. */
internal val TaskWrapper.messenger: Any?
    get() = target

/** Sends the token's stored events now. */
internal fun DataHandle.flush(token: String) = postFlush(token)

/** Sends the token's stored events after delay milliseconds. */
internal fun DataHandle.flushDelayed(token: String, delay: Long) = postFlushDelayed(token, delay)

/** The send interval in milliseconds. */
internal fun EventDataHandler.flushIntervalMillis(): Long = flushInterval.toLong()
