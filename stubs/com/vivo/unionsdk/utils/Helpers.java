// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.utils.Helpers: the version of
// the vivo service app the SDK talks to.
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class Helpers {

    /** The vivo service app's version name, or "" when it is not installed. */
    public static String formatPackageVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo("com.vivo.sdkplugin", 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
