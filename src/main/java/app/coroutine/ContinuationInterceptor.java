package app.coroutine;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext.Element;

/**
 * An interceptor is itself a context Element, so it can sit in a context.
 */
public interface ContinuationInterceptor extends Element {

    Continuation interceptContinuation(Continuation paramContinuation);

    void releaseInterceptedContinuation(Continuation paramContinuation);

}
