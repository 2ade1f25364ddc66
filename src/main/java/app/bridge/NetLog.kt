package app.bridge

import com.android.volley.VolleyLog

/**
 * The request queue's log, written through volley's own (VolleyLog); debug output only when
 * VolleyLog.DEBUG is on.
 */
object NetLog {

    @JvmStatic
    val debugEnabled: Boolean
        get() = VolleyLog.DEBUG

    @JvmStatic
    fun info(format: String, vararg args: Any?) = VolleyLog.v(format, *args)

    @JvmStatic
    fun debug(format: String, vararg args: Any?) = VolleyLog.d(format, *args)

    @JvmStatic
    fun error(format: String, vararg args: Any?) = VolleyLog.e(format, *args)
}
