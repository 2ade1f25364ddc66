package app.params

/** The report classes' name for the string-keyed parameter map (app.ads.util.AdMapWrapper). */
typealias AdMapWrapper = app.ads.util.AdMapWrapper
