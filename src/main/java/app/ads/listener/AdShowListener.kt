package app.ads.listener

import ads.AdEventListener

/**
 * The SDK bridge's event listener of a shown ad (ads.AdEventListener) under DispatchHandler's
 * names, with the codes read as the other decoders read them (ExpressAd.EVENT_SHOW/EVENT_CLICK):
 * the show (onShow) goes to handleAdEvent, the click (onEvent) to release.
 */
interface AdShowListener : AdEventListener {
    fun release()

    fun handleAdEvent(map: Map<*, *>?)

    override fun onShow() = handleAdEvent(null)

    override fun onEvent(params: Map<*, *>?) = release()
}
