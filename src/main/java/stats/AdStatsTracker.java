package stats;

/** Uploads the show and click of an ad unit to the ad platform (ads.preload.AdEventReporter). */
public interface AdStatsTracker {
    void trackShow(String adId, String adType);

    void trackClick(String adId, String adType);
}
