package app.holder;

import android.widget.FrameLayout;

import app.ads.flow.ListenerSlotInfo;
import app.ads.flow.ListenerSlotHolder;
import app.ads.model.AdOptional;

/**
 * layoutParams stays null until assigned; the AdOptional field is final.
 */
public final class LayoutHolder implements ListenerSlotInfo, ListenerSlotHolder {
    public FrameLayout.LayoutParams layoutParams;
    public final AdOptional coroutineContext = AdOptional.create();
    /** The same listener slot, under the name the self-render ads read it by. */
    public final AdOptional listenerHolder = coroutineContext;
    /** The ad this holder belongs to (set by VivoAdLoader once the ad is built). */
    public Object owner;
}
