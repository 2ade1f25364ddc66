package events;

import android.util.Log;

import app.ads.flow.Ad;
import app.ads.model.AdOptional;

/**
 * Told of each event of a vivo interstitial session (1 error, 2 loaded, 3 shown, 4 clicked,
 * 5 closed); the app's listener hears them through the session itself, so this one logs them.
 */
public final class AdEventDispatcher {
    private AdEventDispatcher() {
    }

    public static void dispatch(int code, Ad ad, AdOptional loadedAd) {
        Log.d("AdEventDispatcher", ad.getAdType() + " " + ad.getPlacementId() + " event " + code
                + (loadedAd.isPresent() ? "" : " (no ad loaded)"));
    }
}
