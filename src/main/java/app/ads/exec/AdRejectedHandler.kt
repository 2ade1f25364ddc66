package app.ads.exec

import android.util.Log
import java.util.concurrent.RejectedExecutionHandler
import java.util.concurrent.ThreadPoolExecutor

/** Drops a show task the full pool cannot take, with a log line. */
class AdRejectedHandler : RejectedExecutionHandler {
    override fun rejectedExecution(task: Runnable, executor: ThreadPoolExecutor) {
        Log.w("AdExecutors", "rejected $task")
    }
}
