package app.sdk

import android.content.Context
import app.bridge.ReportSession

/** The request queue of the stat transport, made where DispatchHandler asks for it. */
object SdkUtils {

    @JvmStatic
    fun createRequestQueue(context: Context): ReportSession = app.device.createRequestQueue(context)
}
