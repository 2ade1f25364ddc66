package app.holder;

import app.ads.flow.ServiceMarkerA;
import app.ads.flow.ServiceMarkerB;
import app.ads.model.AdOptional;

/**
 * Both fields start null and any caller may reassign them.
 */
public final class PairHolder implements ServiceMarkerB, ServiceMarkerA {
    public AdOptional first;
    public AdOptional second;
}
