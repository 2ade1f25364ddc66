package ads.preload;

import android.app.Activity;
import android.widget.FrameLayout;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Holds the activity, layout params, listener and int of a suspended showADType call.
 */
public final class ShowAdTypeContinuation extends ContinuationImpl {
    public NativeIconAdManager spilledManager;

    public Activity spilledActivity;

    public FrameLayout.LayoutParams spilledParams;

    public AdCloseListener spilledListener;

    public int spilledInt;

    public Object result;

    public int label;

    public final NativeIconAdManager owner;

    public ShowAdTypeContinuation(NativeIconAdManager manager, ContinuationImpl completion) {
        super(completion);
        this.owner = manager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // mark the call as resumed for the state machine
        label |= Integer.MIN_VALUE;
        // On resume the call takes its state from here, not from the zero and null arguments.
        return owner.showADType(null, null, 0, null, this);
    }
}
