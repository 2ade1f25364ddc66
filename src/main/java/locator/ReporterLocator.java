package locator;

import report.AdReporter;

/** Finds the ad event reporter. */
public final class ReporterLocator {
    private ReporterLocator() {
    }

    public static AdReporter reporter() {
        return AdReporter.getInstance();
    }
}
