package app.holder;

import app.ads.flow.ServiceMarkerA;
import app.ads.flow.ServiceMarkerB;
import app.ads.model.AdOptional;

/**
 * Holds one AdOptional, created per instance and never reassigned.
 */
public final class SplashScopeHolder implements ServiceMarkerB, ServiceMarkerA {
    public final AdOptional coroutineContext = AdOptional.create();
}
