package app.flow;

import kotlinx.coroutines.flow.Flow;

/** A flow that runs its collector's block when collected. */
public interface SuspendCollector extends Flow {
}
