package nativead

import ads.nativead.NativeBannerAd

/**
 * A deferred step of a native banner (VivoAdLoader builds it lazily): kind 0 loads the banner and
 * gives it back.
 */
class BannerLoadTask(@JvmField val kind: Int, @JvmField val bannerAd: NativeBannerAd) : () -> NativeBannerAd {
    override fun invoke(): NativeBannerAd {
        if (kind == 0) {
            bannerAd.load()
        }
        return bannerAd
    }
}
