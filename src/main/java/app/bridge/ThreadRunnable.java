package app.bridge;

import app.media.TaskWrapper;

import java.util.function.Function;

import listener.IdListener;

import sdk.BridgeFunction;

/**
 * A job for another thread, picked by kind: 1 hands a bridge message to the Function that owns the
 * BridgeFunction (posted to the main thread); 3 connects a device-id source and marks {@link #done}
 * when the source calls done() on its handle (GlideUtils.runWithTimeout waits for that flag).
 */
public final class ThreadRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object[] args;
    public final boolean[] done;

    public ThreadRunnable(int kind, Object target, Object[] args) {
        this.kind = kind;
        this.target = target;
        this.args = args;
        this.done = new boolean[1];
    }

    /**
     * The boolean only tells this constructor apart from the other one.
     */
    public ThreadRunnable(IdListener listener, boolean[] done, int kind, boolean unused) {
        this.kind = kind;
        this.target = listener;
        this.args = null;
        this.done = done;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 1:
                BridgeFunction function = (BridgeFunction) target;
                ((Function<Object, Object>) function.owner).apply(args);
                return;
            default:
                // The handle's done() sets done[0]; see TaskWrapper.done().
                ((IdListener) target).connectService(new TaskWrapper(kind, this));
        }
    }
}
