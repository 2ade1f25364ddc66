/*
 * Forwarding okio source whose behaviour is picked by kind, with owner cast to match. Kind 0 caps
 * reads at the owning ProtocolHandler's remaining compressed-byte budget, counts it down, and
 * reports end of stream at zero. Kind 1 notifies a ManagedStream's manager before closing. Any
 * other kind just forwards.
 */
package net.jalvovia;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

import transport.ManagedStream;

public final class LimitedSource extends ForwardingSource {
    public final Object owner;
    public final int kind;

    public LimitedSource(Object owner, Source source, int kind) {
        super(source);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void close() throws IOException {
        switch (kind) {
            case 0:
            default:
                super.close();
                break;

            case 1:
                ManagedStream stream = (ManagedStream) owner;
                // The manager is told the stream closed before the delegate is closed.
                stream.manager.onStreamClosed(false, stream);
                super.close();
                break;
        }
    }

    @Override
    public long read(Buffer buffer, long byteCount) throws IOException {
        switch (kind) {
            default:
                return super.read(buffer, byteCount);
                
            case 0:
                ProtocolHandler handler = (ProtocolHandler) owner;
                // A zero budget ends the stream without reading the delegate, so the inflater
                // above cannot pull bytes past the header block.
                if (handler.remaining == 0) {
                    return -1L;
                } else {
                    // Example: remaining 10 and byteCount 8192 read at most 10 bytes; after 10 are
                    // read remaining is 0, and the next call returns -1.
                    long read = super.read(buffer, Math.min(byteCount, handler.remaining));
                    if (read == -1) {
                        return -1L;
                    } else {
                        handler.remaining = (int) (handler.remaining - read);
                        return read;
                    }
                }
        }
    }
}
