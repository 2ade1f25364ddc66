package support

import android.os.Handler

/** The shared main-thread handler; its users create it on first use. */
object MainHandler {
    @JvmStatic
    var handler: Handler? = null
}
