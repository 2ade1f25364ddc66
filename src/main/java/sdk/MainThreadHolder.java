/*
 * Captures the main Looper's thread and a Handler bound to that Looper when the class loads, so
 * other code can compare threads and post work there.
 */
package sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

/** 持有主线程及其 Handler，用于在主线程执行任务。 */
public abstract class MainThreadHolder {
  public static final AtomicInteger counter = new AtomicInteger(0);
  public static final Thread mainThread;
  public static final Handler mainHandler;

  static {
    Looper mainLooper = Looper.getMainLooper();
    mainThread = mainLooper.getThread();
    mainHandler = new Handler(mainLooper);
  }
}
