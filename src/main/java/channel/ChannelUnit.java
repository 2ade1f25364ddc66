/*
 * Base channel record: an id, a validity check and a stored error.
 */
package channel;

public abstract class ChannelUnit {
    public static final NullChannelUnit NULL_UNIT = new NullChannelUnit();

    public Exception error = null;

    public abstract String getChannelId();

    public abstract boolean isValid();
}
