/*
 * Activity base for the agreement screens. It reads the app's version name, forwards activity and
 * permission results as local broadcasts with fixed action and extra keys, and tells landscape
 * from portrait by the display's rotation.
 */
package app.agreement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class BaseActivity extends Activity {

    /**
     * Returns the installed versionName, or an empty string if the lookup throws anything, so
     * callers never get an exception.
     */
    public String getVersionName() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = new Intent("listen_on_activity_result");
        intent.putExtra("request_code", requestCode);
        intent.putExtra("result_code", resultCode);
        intent.putExtra("data", data);
        // Only receivers registered through LocalBroadcastManager in this process get it. They
        // must match the action and extra keys used above.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Intent intent = new Intent("listen_on_request_permissions_result");
        intent.putExtra("request_code", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Landscape means the display is turned 90 or 270 degrees; getDisplay() is called once for
     * each comparison.
     */
    public boolean isHorizontalScreen() {
        return getDisplay().getRotation() == Surface.ROTATION_90
                || getDisplay().getRotation() == Surface.ROTATION_270;
    }

    /**
     * ROTATION_0 and ROTATION_180 count as portrait, so for any of the four rotations exactly one
     * of these two methods returns true.
     */
    public boolean isPortraitScreen() {
        return getDisplay().getRotation() == Surface.ROTATION_0
                || getDisplay().getRotation() == Surface.ROTATION_180;
    }
}
