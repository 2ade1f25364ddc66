package app.ads.core

/** The ad manager that UserCenterTask (kind 2) has re-preload the ads of a closed show. */
typealias ActivityBlocker = ads.preload.AdPreloader
