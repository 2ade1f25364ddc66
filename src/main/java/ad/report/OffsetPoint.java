/*
 * A mutable pair of integer offsets passed along with report calls.
 */
package ad.report;

public final class OffsetPoint {
    public int offsetX;
    public int offsetY;
}
