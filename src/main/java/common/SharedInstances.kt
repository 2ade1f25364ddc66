package common

/** The shared app helper and its gson default-collection constructors (AppHelper(n)). */
typealias SharedInstances = app.media.AppHelper
