package net.jalvovia;

public final class ConnectionSettings {
    public int persistFlags;
    public int presentFlags;
    public final int[] values = new int[10];
    public int valueFlags;

    /**
     * Bit n of presentFlags marks values[n] as set; if setting 7 is absent, the window size is
     * 65536.
     */
    public final int getInitialWindowSize() {
        return (presentFlags & 128) != 0 ? values[7] : 65536;
    }

    public final void setValue(int id, int flags, int value) {
        // Ids of 10 or more are ignored. Bit 0 of flags sets the id's valueFlags bit and bit 1 its
        // persistFlags bit; each clears when off.
        if (id < values.length) {
            int i4 = 1 << id;
            presentFlags = i4 | presentFlags;
            if ((flags & 1) != 0) {
                valueFlags = i4 | valueFlags;
            } else {
                valueFlags = (i4 ^ -1) & valueFlags;
            }
            if ((flags & 2) != 0) {
                persistFlags = i4 | persistFlags;
            } else {
                persistFlags = (i4 ^ -1) & persistFlags;
            }
            values[id] = value;
        }
    }
}
