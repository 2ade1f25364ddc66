package app.optional

/** The optional value holder under the name SwitchRunnable imports. */
typealias AdOptional = app.ads.model.AdOptional
