package report;

/** Result of a purchase; no platform of this build pays, so nothing is reported through it. */
public interface PayCallback {
}
