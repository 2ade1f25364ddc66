// Stand-in for the vivo ad SDK's obfuscated window helper com.vivo.advv.vaf.virtualview.util.a_2:
// o(attrs) lets a full-screen window lay out into the display cutout (Android 9 and later).
package com.vivo.advv.vaf.virtualview.util;

import android.os.Build;
import android.view.WindowManager;

public class a_2 {
    public static void o(WindowManager.LayoutParams attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attrs.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
    }
}
