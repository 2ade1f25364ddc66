package app.image.cache

import android.content.Context

/**
 * Per-context state of an image loader: the application context it was made for and its mode.
 */
class ContextCache(context: Context, @JvmField val mode: Int) {

    @JvmField
    val context: Context = context.applicationContext
}
