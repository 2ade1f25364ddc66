package app.holder;

/**
 * Type of the holder a render ad hands out through getRenderInfo (ad.sdk.RenderAdApi). Every scope holder is one through app.ads.flow.ListenerSlotInfo; the caller casts it to
 * the holder class the ad was built with.
 */
public interface RenderInfo {
}
