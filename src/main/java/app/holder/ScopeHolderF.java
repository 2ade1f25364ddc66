/*
 * Listener-slot holder with one AdOptional, created for each instance and never reassigned.
 */
package app.holder;

import app.ads.flow.ListenerSlotInfo;
import app.ads.flow.ListenerSlotHolder;
import app.ads.model.AdOptional;

public final class ScopeHolderF implements ListenerSlotInfo, ListenerSlotHolder {
    public final AdOptional coroutineContext = AdOptional.create();
}
