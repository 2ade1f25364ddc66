/*
 * Callback set for an ad's close, display and failure events.
 */
package ads.preload;

public interface AdEventListener {
    void onClosed();

    void onDisplayed();

    void onFailed();

}
