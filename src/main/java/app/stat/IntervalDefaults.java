package app.stat;

/**
 * Send interval (ms) the statistics uploader uses once a server config is set; EventDataHandler fills
 * in 30000 on first use.
 */
public final class IntervalDefaults {
    public static Integer dynamicInterval;

    private IntervalDefaults() {
    }
}
