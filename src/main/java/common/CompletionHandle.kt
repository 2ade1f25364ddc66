package common

/**
 * The handle a device-id source calls done() on, and the no-arg constructor role of gson's
 * ConstructorConstructor: both are TaskWrapper roles.
 */
typealias CompletionHandle = app.media.TaskWrapper
