package core

/** The ad launch controller, under the name the reward load check asks it by. */
typealias AdController = app.ads.flow.AdLaunchController
