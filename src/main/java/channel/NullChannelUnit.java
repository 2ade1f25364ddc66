package channel;

/** The unit standing for "no channel found": no id and never valid. */
public final class NullChannelUnit extends ChannelUnit {
    @Override
    public String getChannelId() {
        return "";
    }

    @Override
    public boolean isValid() {
        return false;
    }
}
