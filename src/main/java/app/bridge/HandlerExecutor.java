/*
 * Adapts an Android Handler to Executor, so callers submitting tasks have them queued on that
 * handler's looper.
 */
package app.bridge;

import android.os.Handler;

import java.util.concurrent.Executor;

/** Runs each task on the handler's thread. */
public final class HandlerExecutor implements Executor {
  public final Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void execute(Runnable command) {
    // post only queues the task and returns at once, so execute never runs the task on the
    // caller's thread.
    handler.post(command);
  }
}
