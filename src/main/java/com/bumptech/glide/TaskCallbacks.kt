package com.bumptech.glide

import java.util.concurrent.CompletableFuture

/** Runs a callback when a prepare task is done. */
object TaskCallbacks {
    @JvmStatic
    fun onLoaded(task: CompletableFuture<*>, callback: Runnable) {
        task.thenRun(callback)
    }
}
