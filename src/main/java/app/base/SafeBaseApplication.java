/*
 * Application base that finishes the superclass work in attachBaseContext and onCreate first, then
 * calls the matching abstract hook. Subclasses add their setup through the hooks, since both
 * lifecycle methods are final.
 */
package app.base;

import android.app.Application;
import com.unity3d.player.GameApplication;
import android.content.Context;

public abstract class SafeBaseApplication extends GameApplication {

    public static final String TAG = "ZTag";

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        safetyAttachBaseContext(base);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        safetyOnCreate();
    }

    public abstract void safetyAttachBaseContext(Context base);

    public abstract void safetyOnCreate();

}
