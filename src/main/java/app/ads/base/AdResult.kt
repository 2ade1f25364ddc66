package app.ads.base

/** An ad error from the SDK bridge: TaskWrapper kind 6 (errorCode / errorMessage). */
typealias AdResult = app.media.TaskWrapper
