package pool;

import okhttp3.Route;

/** A connection of okhttp 3.x's RealConnection kind, as ProtocolHandler reads it: its route. */
public final class PooledConnection {
    public final Route route;

    public PooledConnection(Route route) {
        this.route = route;
    }
}
