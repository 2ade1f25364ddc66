package app.ads.flow

/**
 * Banner content handed to BannerAdManager.showAd ahead of the show (the banner blocks name it
 * AdContent). Nothing in the tree calls a member of it.
 */
interface BannerAd
