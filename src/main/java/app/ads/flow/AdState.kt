package app.ads.flow

/**
 * Where the game is in its interstitials (AdLaunchController.interstitialState): NULL before the
 * game has asked for one, FIRST once it has asked for the first.
 */
enum class AdState {
    NULL,
    FIRST,
}
