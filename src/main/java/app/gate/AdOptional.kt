package app.gate

/** The optional value holder under the name RewardCallback2 imports. */
typealias AdOptional = app.ads.model.AdOptional
