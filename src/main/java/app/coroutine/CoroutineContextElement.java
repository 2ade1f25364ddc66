package app.coroutine;

import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

/**
 * Elements are looked up, removed and combined by Key.
 */
public interface CoroutineContextElement {

    Object fold(Object initial, Function2<Object, Object, Object> operation);

    Element get(Key key);

    CoroutineContextElement minusKey(Key key);

    CoroutineContextElement plus(CoroutineContextElement context);
}
