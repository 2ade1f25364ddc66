package app.base

/** The report classes' name for the Application accessor (application.BaseApplication). */
typealias AppGlobals = application.BaseApplication
