package app.holder;

/**
 * Type of the listener holder an ad hands out through getAdCallback (ad.sdk.AdBaseListener). Every scope holder is one through app.ads.flow.ListenerSlotInfo; the caller casts it to
 * the holder class the ad was built with.
 */
public interface AdCallback {
}
