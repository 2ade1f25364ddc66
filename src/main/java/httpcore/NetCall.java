package httpcore;

import transport.CallAttempt;

/**
 * A call of okhttp 3.x's RealCall kind, as ProtocolHandler's chain reads it: the client it runs on
 * and the attempt now under way.
 */
public final class NetCall {
    public ClientSettings client;
    public CallAttempt current;
}
