package transport;

import okio.Sink;

/** Marks a request-body sink, as ProtocolHandler's 408 check tests for (okhttp 3.x RetryableSink). */
public interface UnrepeatableSink extends Sink {
}
