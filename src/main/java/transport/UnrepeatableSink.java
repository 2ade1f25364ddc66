package transport;

import okio.Sink;

/** Marks a request-body sink that can't be sent again: ProtocolHandler gives a 408 no follow-up for it. */
public interface UnrepeatableSink extends Sink {
}
