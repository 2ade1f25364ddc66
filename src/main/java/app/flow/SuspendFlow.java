package app.flow;

import kotlinx.coroutines.flow.Flow;

/** A cold flow whose collect suspends its caller. */
public interface SuspendFlow extends Flow {
}
