package app.ads.flow;

import ad.sdk.AdMarkerApi;

/**
 * Holder of the self-render ad API a self-rendered ad is drawn from (the holder
 * createSelfRenderAdApi is given).
 */
public class AdApiHolder {
    public AdMarkerApi api;

    public String getPlacementId() {
        return api.getPlacementId();
    }

    public boolean isReady() {
        return api.isReady();
    }

    public void onResume() {
        api.onResume();
    }
}
