/*
 * Lets app.ads.error code use errors.AdError under this package's name.
 */
package app.ads.error

typealias AdError = errors.AdError
