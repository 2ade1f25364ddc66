/*
 * Declares no members of its own, so it behaves exactly as AdFlow.
 */
package ads.preload;

public final class AdFlowContinuation extends AdFlow {
}
