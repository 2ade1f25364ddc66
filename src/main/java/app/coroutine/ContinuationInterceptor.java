package app.coroutine;

/**
 * An interceptor is itself a ContextElement, so it can sit in a context.
 */
public interface ContinuationInterceptor extends ContextElement {

    Continuation interceptContinuation(Continuation paramContinuation);

    void releaseInterceptedContinuation(Continuation paramContinuation);

}
