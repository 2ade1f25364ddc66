/*
 * Application base class whose create hook, on Android 9 and later, gives each process other than
 * the main one its own WebView data directory suffix.
 */
package com.obvavo.core.base

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import application.BaseApplication
import util.ShellHelpers

open class GameBaseApp : BaseApplication() {

    override fun safetyAttachBaseContext(base: Context) {
        super.safetyAttachBaseContext(base)
    }

    override fun safetyOnCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val currentPNAME = ShellHelpers.processName(this)
            if (!TextUtils.isEmpty(currentPNAME) && currentPNAME != packageName) {
                try {
                    // The suffix is the process name; any Throwable, such as one raised when
                    // WebView is already in use in this process, is ignored.
                    WebView.setDataDirectorySuffix(currentPNAME)
                } catch (e: Throwable) {}
            }
        }
    }

}
