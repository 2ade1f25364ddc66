package config

/** Where the build's ad platform is read (queryAdPlatform): the base Application. */
typealias PlatformQuery = application.BaseApplication
