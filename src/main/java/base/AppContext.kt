package base

/** LynxSdkChannel's name for the Application accessor (getApplication, queryAdPlatform). */
typealias AppContext = application.BaseApplication
