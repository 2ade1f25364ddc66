package app.holder;

/**
 * Type of the holder an ad hands out through getVideoInfo (ad.sdk.VideoAdApi). Every scope holder is one through app.ads.flow.ListenerSlotInfo; the caller casts it to
 * the holder class the ad was built with.
 */
public interface VideoInfo {
}
