package app.ads.flow;

/**
 * Holder of one interstitial ad (the holder createInterstitialAdApi is given).
 */
public class InterstitialAdHolder extends AdHolder {
}
