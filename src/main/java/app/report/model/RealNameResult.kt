package app.report.model

/** The real-name check's result: a user-center CallbackResult. */
typealias RealNameResult = result.CallbackResult
