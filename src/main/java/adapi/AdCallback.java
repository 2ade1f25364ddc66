package adapi;

/** The callback a banner slot hands its shown ad's events to (kept in AdSlot.adCallback). */
public interface AdCallback {
}
