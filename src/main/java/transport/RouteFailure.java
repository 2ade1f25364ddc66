package transport;

import java.io.IOException;

/** okhttp 3.x's RouteException: no route could be connected; lastException is the last failure. */
public final class RouteFailure extends IOException {
    public IOException lastException;
}
