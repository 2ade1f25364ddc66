package adcore;

import app.ads.flow.AdType;

/** The ad kinds (app.ads.flow.AdType) under the name AdEventTypeMap's switch map uses. */
public final class AdEventType {
    private AdEventType() {
    }

    public static AdType[] values() {
        return AdType.values();
    }
}
