package app.ads.flow

/** The ad holder under the name AdLoadJob takes it by: `request.ad` is the ad, `request.load()` loads it. */
typealias AdLoadRequest = AdHolder
