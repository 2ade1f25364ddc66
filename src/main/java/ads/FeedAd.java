package ads;

import express.ExpressAd;

/** A feed (native express) ad the ad SDK loaded (type codes 3 and 4); the SDK renders it. */
public class FeedAd extends ExpressAd {
}
