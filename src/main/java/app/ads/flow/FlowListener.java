package app.ads.flow;

/**
 * A step of the ad flow that is run later (see AdLaunchController.delayThen).
 */
public interface FlowListener extends Runnable {
}
