package app.ads.listener

import ads.AdEventListener

/**
 * The SDK bridge's event listener of a shown ad (ads.AdEventListener) under DispatchHandler's
 * names: release takes the bridge's first event code (the click), handleAdEvent the event that
 * carries the ad's activity and view (the show).
 */
interface AdShowListener : AdEventListener {
    fun release()

    fun handleAdEvent(map: Map<*, *>?)

    override fun onShow() = release()

    override fun onEvent(params: Map<*, *>?) = handleAdEvent(params)
}
