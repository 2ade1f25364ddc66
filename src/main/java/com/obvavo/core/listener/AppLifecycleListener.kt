/*
 * Tracks whether the app is in the foreground. Once registered as a lifecycle observer, onStart
 * clears inBackground and onStop sets it, so the flag follows whichever of those two callbacks ran
 * last.
 */
package com.obvavo.core.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleListener : DefaultLifecycleObserver {

    var inBackground = false

    companion object {

        @Volatile
        private var instance: AppLifecycleListener? = null
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        inBackground = false
        AppLifecycleListener::class.simpleName
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        inBackground = true
        AppLifecycleListener::class.simpleName
    }
}
