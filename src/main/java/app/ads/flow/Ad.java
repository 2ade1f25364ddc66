package app.ads.flow;

/**
 * One ad object of the ad service (or a holder standing for one): its placement, its kind, and
 * the steps of its life. Steps an ad kind has nothing to do for are left to these defaults.
 */
public interface Ad {
    String getPlacementId();

    AdType getAdType();

    boolean isReady();

    /** Whether the ad may be laid out so that a stray touch opens it (mis-touch judging). */
    default boolean getMisTouch() {
        return false;
    }

    default void load() {
    }

    default void show() {
    }

    default boolean isShowing() {
        return false;
    }

    /** Whether the ad's view is on screen. */
    default boolean isVisible() {
        return isShowing();
    }

    default void pause() {
    }

    default void onResume() {
    }

    /** Takes the shown ad off the screen. */
    default void release() {
    }

    /** Frees the ad; it is not used again. */
    default void destroy() {
        release();
    }
}
