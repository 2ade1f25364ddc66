package app.ads.flow;

/**
 * One step of a start-up flow, run when the flow reaches it.
 */
public interface FlowTask extends Runnable {
}
