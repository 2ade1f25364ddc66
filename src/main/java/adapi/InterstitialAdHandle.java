package adapi;

/** A loaded interstitial ad. */
public interface InterstitialAdHandle extends AdHandle {
}
