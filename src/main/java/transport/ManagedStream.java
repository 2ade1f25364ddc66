package transport;

import net.jalvovia.ConnectionLease;

/** A stream of okhttp 3.x's Http2xStream kind: manager is told when its response source closes. */
public final class ManagedStream {
    public ConnectionLease manager;
}
