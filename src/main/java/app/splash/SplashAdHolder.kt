package app.splash

/** The vivo splash ad under the name SwitchRunnable imports. */
typealias SplashAdHolder = splash.SplashAdHolder
