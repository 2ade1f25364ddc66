package stats;

/** Uploads the show and click of an ad unit to the ad platform (ads.preload.AdEventReporter). */
public interface AdStatsTracker {
    /** The tracker's state read before each upload; there is one state. */
    int state = 0;

    void trackShow(String adId, String adType);

    void trackClick(String adId, String adType);
}
