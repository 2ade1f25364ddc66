package com.game.ads.interfaces;

/**
 * What the game learns of an interstitial it asked AdSdk for: shown, closed, or none could be shown.
 */
public interface IntersAdListener {
    void onClosed();

    void onDisplayed();

    void onFailed();
}
