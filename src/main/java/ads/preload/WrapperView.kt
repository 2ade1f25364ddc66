package ads.preload

/**
 * The listener a banner shown in the game's rectangle is handed (BannerAdManager.showAd; the banner
 * blocks name it AdViewListener). Nothing in the tree calls a member of it.
 */
interface WrapperView
