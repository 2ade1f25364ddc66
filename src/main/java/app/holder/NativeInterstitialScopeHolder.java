package app.holder;

import app.ads.flow.ServiceMarkerA;
import app.ads.flow.ServiceMarkerB;
import app.ads.model.AdOptional;

/**
 * Holds one AdOptional, created per instance and never reassigned.
 */
public final class NativeInterstitialScopeHolder implements ServiceMarkerA, ServiceMarkerB {
    public final AdOptional coroutineContext = AdOptional.create();
}
