/*
 * Switches to the main dispatcher, runs the request there, and suspends the caller until its
 * result comes back.
 */
package ads.preload

import core.AdRequest
import core.execute
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * "Await" 原语：在主线程执行广告请求并挂起等待结果。
 */
internal suspend fun AwaitAdResultLambda(adManager: AdRequestManager, request: AdRequest): Any? =
    withContext(Dispatchers.Main) {
        request.execute()
    }
