package request

import app.report.TaskDispatcher
import com.android.volley.Request
import com.android.volley.Response

/**
 * A volley request that can be held back while an identical one is in flight (TaskDispatcher type
 * 7): it names its cache key and keeps the dispatcher that must hear when its response arrives.
 */
abstract class NetRequest(method: Int, url: String, errorListener: Response.ErrorListener?) :
    Request<Any?>(method, url, errorListener) {

    @JvmField
    var completeListener: TaskDispatcher? = null

    fun cacheKey(): String = getCacheKey()

    /** Marks the response as delivered (the delivery does so before it posts the response). */
    fun finish() {
        markDelivered()
    }

    fun setCompleteListener(listener: TaskDispatcher) {
        synchronized(this) {
            completeListener = listener
        }
    }
}
