package net.jalvovia;

import pool.PooledConnection;

import transport.ManagedStream;

/**
 * The connection one call holds (okhttp 3.x StreamAllocation). okhttp 4.12 pools the connection
 * itself and takes it back when the response body closes; the lease lets go of it once the call
 * is released or the connection takes no new streams.
 */
public final class ConnectionLease {
    public PooledConnection connection;

    public synchronized void release(boolean noNewStreams, boolean released, boolean streamFinished) {
        if (noNewStreams || released) {
            connection = null;
        }
    }

    public void onStreamClosed(boolean noNewStreams, ManagedStream stream) {
        release(noNewStreams, false, true);
    }
}
