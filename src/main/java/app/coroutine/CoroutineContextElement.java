package app.coroutine;

import app.coroutine.block.CoroutineBlock;

/**
 * Elements are looked up, removed and combined by ContextKey.
 */
public interface CoroutineContextElement {

    Object fold(Object initial, CoroutineBlock operation);

    ContextElement get(ContextKey key);

    CoroutineContextElement minusKey(ContextKey key);

    CoroutineContextElement plus(CoroutineContextElement context);
}
