package statistics;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Opens the named SharedPreferences in private mode when run, so it can be submitted as a
 * task.
 */
public final class PrefsCallable implements Callable {
    public final Context context;
    public final String prefsName;

    public PrefsCallable(Context context, String key) {
        this.context = context;
        this.prefsName = key;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        return this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }
}
