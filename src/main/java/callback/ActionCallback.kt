package callback

/** The run-when-prepared load step under the name AdLoadLambda uses for kind 7. */
typealias ActionCallback = task.LoadTask
