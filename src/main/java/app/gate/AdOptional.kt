package app.gate

/** The optional value holder under the name ShowFinishHandler imports. */
typealias AdOptional = app.ads.model.AdOptional
