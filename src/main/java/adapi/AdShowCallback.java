package adapi;

/** Show events of an interstitial, native or other full ad; onShowOnce comes with the first show. */
public interface AdShowCallback extends AdEventListener {
    void onShowOnce();
}
