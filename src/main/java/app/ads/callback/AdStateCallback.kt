package app.ads.callback

/**
 * Hears the end of a shown ad: closed by the player, then destroyed.
 */
interface AdStateCallback {
    fun onClosed()

    fun onDestroy()
}
