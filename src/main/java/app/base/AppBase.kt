package app.base

/** DeviceEnvChecker's name for the Application accessor (application.BaseApplication). */
typealias AppBase = application.BaseApplication
