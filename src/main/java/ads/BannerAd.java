package ads;

import express.ExpressAd;

/** A banner the ad SDK loaded (type code 1); the SDK renders it like any express ad. */
public class BannerAd extends ExpressAd {
}
