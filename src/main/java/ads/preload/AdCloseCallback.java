/*
 * Two-method callback: one call when an ad closes, one on failure.
 */
package ads.preload;

public interface AdCloseCallback {
    public void onClosed();
    public void onFailed();
}
