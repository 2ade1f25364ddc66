package app.util

/** The AdOptional value consumer under the name AdShowConsumer imports. */
typealias ValueConsumer = functional.ValueConsumer
