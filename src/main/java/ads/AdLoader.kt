package ads

/** An ad holder, under the name the icon load await (ads/preload/AwaitAdLoadCoroutine.kt) takes it by. */
typealias AdLoader = app.ads.flow.AdHolder
