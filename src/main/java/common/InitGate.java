package common;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds tasks until markReady() is called, then runs them, and every later one, on the main
 * thread in the order they came.
 */
public class InitGate {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private boolean ready;

    public void runWhenReady(Runnable task) {
        synchronized (this) {
            if (!ready) {
                pending.add(task);
                return;
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** AgreementBaseActivity's run-later queue name for markReady(). */
    public void flush() {
        markReady();
    }

    public void markReady() {
        List<Runnable> tasks;
        synchronized (this) {
            if (ready) {
                return;
            }
            ready = true;
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable task : tasks) {
            mainHandler.post(task);
        }
    }
}
