package executor

import sdk.MainThreadHolder

/**
 * Runs user-center work later on the main thread (after the current frame, e.g. after onCreate).
 */
object TaskRunner {

    @JvmStatic
    fun post(task: Runnable) {
        MainThreadHolder.mainHandler.post(task)
    }
}
