package platform

/** GameBaseActivity's name for the ad platform. */
typealias AdFormat = AdPlatform
