package app.holder;

import app.ads.flow.ListenerSlotInfo;
import app.ads.flow.ListenerSlotHolder;
import app.ads.model.AdOptional;

/**
 * Holds one AdOptional, created per instance and never reassigned.
 */
public final class BannerScopeHolder implements ListenerSlotInfo, ListenerSlotHolder {
    public final AdOptional coroutineContext = AdOptional.create();
    /** The same listener slot, under the names the banners read it by. */
    public final AdOptional listenerHolder = coroutineContext;
    public final AdOptional listenerRef = coroutineContext;
    /** The ad this holder belongs to (set by VivoAdLoader once the ad is built). */
    public Object owner;
}
