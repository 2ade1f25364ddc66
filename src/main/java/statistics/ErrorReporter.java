package statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bumptech.glide.GlideUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One per context. init() installs the crash handler (and, with EnableQuitSafely, a shutdown hook);
 * flush() lets the statistics save and send threads of that context finish what is queued.
 */
public final class ErrorReporter {
    public static final HashMap instances = new HashMap<Context, ErrorReporter>();
    public final Context appContext;
    public boolean installed;

    public ErrorReporter(Context context) {
        appContext = context;
    }

    public static ErrorReporter getInstance(Context context) {
        synchronized (instances) {
            ErrorReporter reporter = (ErrorReporter) instances.get(context);
            if (reporter == null) {
                reporter = new ErrorReporter(context);
                instances.put(context, reporter);
            }
            return reporter;
        }
    }

    /**
     * Runs once per context; NDAnalytics and UserInfoSdk both call it.
     */
    public final synchronized void init() {
        if (installed) {
            return;
        }
        installed = true;
        new CrashHandler(this);
        if (ContextConfig.getInstance(appContext).quitSafely) {
            Runtime.getRuntime().addShutdownHook(new WorkerThread(this));
        }
    }

    /**
     * Waits, at most QuitSafelyTimeout ms in all, until every save and send handler of the
     * reporter's context has handled the messages queued before this call.
     */
    public static void flush(ErrorReporter reporter) {
        Context context = reporter.appContext;
        List<Handler> handlers = new ArrayList<>();
        synchronized (NDAnalytics.instances) {
            Map<String, NDAnalytics> sdks = (Map<String, NDAnalytics>) NDAnalytics.instances.get(context);
            if (sdks != null) {
                for (NDAnalytics sdk : sdks.values()) {
                    handlers.add((Handler) sdk.dataHandler.messenger.target);
                    handlers.add((Handler) sdk.dataHandler.worker.method);
                }
            }
        }
        synchronized (UserInfoSdk.instances) {
            Map<String, UserInfoSdk> sdks = (Map<String, UserInfoSdk>) UserInfoSdk.instances.get(context);
            if (sdks != null) {
                for (UserInfoSdk sdk : sdks.values()) {
                    handlers.add((Handler) sdk.dataHandler.messageHandler.target);
                    handlers.add(sdk.dataHandler.sender.handler);
                }
            }
        }
        long deadline = SystemClock.uptimeMillis() + ContextConfig.getInstance(context).safeQuitTimeout;
        for (Handler handler : handlers) {
            // A handler on the calling thread cannot drain while this thread waits for it.
            if (handler == null || handler.getLooper() == Looper.myLooper()) {
                continue;
            }
            final CountDownLatch latch = new CountDownLatch(1);
            if (!handler.post(latch::countDown)) {
                continue;
            }
            long left = deadline - SystemClock.uptimeMillis();
            try {
                if (left <= 0 || !latch.await(left, TimeUnit.MILLISECONDS)) {
                    GlideUtils.logWarning("NDStatistic.Quit", "Quit safely timed out, pending statistics may be lost");
                    return;
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        GlideUtils.logDebugWithCaller("NDStatistic.Quit", "Pending statistics flushed");
    }
}
