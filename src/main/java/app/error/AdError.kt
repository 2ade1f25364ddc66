/*
 * Gives the errors package's AdError type an app.error name.
 */
package app.error

typealias AdError = errors.AdError
