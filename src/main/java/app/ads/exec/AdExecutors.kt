package app.ads.exec

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.ThreadFactory

/** The shared pool that runs the show-side work of ads; AdShowConsumer builds it on the first show. */
object AdExecutors {
    @JvmField
    var initialized = false

    @JvmField
    val threadFactory: ThreadFactory = Executors.defaultThreadFactory()

    lateinit var executor: ScheduledThreadPoolExecutor
}
