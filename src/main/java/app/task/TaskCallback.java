package app.task;

/** A task that can be run later (for example by AdLaunchController.delayThen). */
public interface TaskCallback extends Runnable {
}
