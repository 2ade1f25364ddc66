/*
 * Callback pair that reports whether an ad closed or failed.
 */
package ads.preload;

public interface AdCloseListener {

    void onClosed();

    void onFailed();

}
