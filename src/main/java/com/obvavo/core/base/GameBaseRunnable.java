/*
 * Runs one GameBaseActivity step chosen by taskId, so one Runnable class can be posted for several
 * tasks.
 */
package com.obvavo.core.base;

public final class GameBaseRunnable implements Runnable{

    public final int taskId;
    public final GameBaseActivity activity;

    public GameBaseRunnable(GameBaseActivity activity, int taskId) {
        this.taskId = taskId;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Id 0 sets up the float menu and 1 handles skip; any other id, negative ones included,
        // falls through to handleSuccess.
        switch (taskId) {
            case 0: {
                GameBaseActivity.setupFloatMenu(activity);
                break;
            }
            case 1:
                GameBaseActivity.handleSkip(activity);
                break;
            default:
                GameBaseActivity.handleSuccess(activity);
                break;
        }
    }
}
