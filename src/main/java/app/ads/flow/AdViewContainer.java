package app.ads.flow;

/**
 * An ad holder that puts the ad's views on screen; removeAllViews takes them off again.
 */
public interface AdViewContainer {
    void removeAllViews();
}
