/*
 * One Thread subclass with two roles chosen by the constructor: an executor thread that runs a
 * given Runnable under its ThreadConfig, or a thread without a Runnable that flushes an
 * ErrorReporter in the manner of a shutdown hook.
 */
package statistics;

import android.os.StrictMode;
import android.util.Log;

import com.bumptech.glide.GlideUtils;

import executor.ThreadConfig;

public final class WorkerThread extends Thread
{

    private static final int THREAD_TYPE_SHUTDOWN_HOOK = 0;
    private static final int THREAD_TYPE_EXECUTOR = 1;
    public final int kind;
    public final Object target;

    public WorkerThread(ThreadConfig threadConfig, Runnable runnable, String name)
    {
        super(runnable, name);
        kind = THREAD_TYPE_EXECUTOR;
        target = threadConfig;
    }

    public WorkerThread(ErrorReporter reporter)
    {
        super();
        kind = THREAD_TYPE_SHUTDOWN_HOOK;
        target = reporter;
    }

    @Override
    public final void run()
    {
        switch(kind) {
            case THREAD_TYPE_SHUTDOWN_HOOK:
                // With no Runnable, super.run() does nothing, so the flush is the real work.
                super.run();
                GlideUtils.logDebugWithCaller("NDStatistic.Quit", "ShutdownHook start");
                ErrorReporter.flush((ErrorReporter)target);
                GlideUtils.logDebugWithCaller("NDStatistic.Quit", "ShutdownHook end");
                return;

            default:
                // BACKGROUND (10) plus MORE_FAVORABLE (-1) gives 9, just above plain background
                // priority.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND + android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
                if(((ThreadConfig)target).strictMode)
                        StrictMode.setThreadPolicy((new android.os.StrictMode.ThreadPolicy.Builder()).detectNetwork().penaltyDeath().build());
                try {
                    super.run();
                } catch (Throwable throwable) {
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", throwable);
                    }
                }

                return;
        }

    }


}
