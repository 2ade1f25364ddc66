package net

import com.android.volley.Request
import com.android.volley.ResponseDelivery
import java.util.concurrent.BlockingQueue

/**
 * The cache thread of the stat request queue, as far as TaskDispatcher's waiting-request role
 * uses it: the queue that sends requests to the network, the delivery that posts responses, and
 * the quit flag that stops the thread.
 */
class CacheWorker(
    @JvmField val networkQueue: BlockingQueue<Request<*>>,
    @JvmField val delivery: ResponseDelivery
) : Thread() {

    @Volatile
    @JvmField
    var quit = false
}
