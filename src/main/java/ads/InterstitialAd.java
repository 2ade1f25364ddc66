package ads;

/** An ad of this format that the ad SDK loaded (built by BridgeFunction from its type code). */
public class InterstitialAd extends AdCallback {
}
