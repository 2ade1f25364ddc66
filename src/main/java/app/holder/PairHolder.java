/*
 * Holder with two mutable AdOptional slots, both null until other code assigns them.
 */
package app.holder;

import app.ads.flow.ListenerSlotInfo;
import app.ads.flow.ListenerSlotHolder;
import app.ads.model.AdOptional;

public final class PairHolder implements ListenerSlotHolder, ListenerSlotInfo {
    public AdOptional first;
    public AdOptional second;
}
