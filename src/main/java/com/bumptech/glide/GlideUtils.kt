/*
 * Holds a shared debug switch plus small helpers: Android logging, lazy access to ad singletons, a
 * media-store URI check, coroutine-context key removal and a timed wait on a listener thread.
 * Every log method except logLongInfo returns without logging while debugEnabled is false. logInfo
 * passes messages over 4000 characters to logLongInfo, which splits them.
 */
package com.bumptech.glide

import android.database.sqlite.SQLiteException
import android.net.Uri
import android.util.Log
import ads.AdConfig
import ads.preload.AdEventReporter
import app.bridge.ThreadRunnable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import listener.IdListener

object GlideUtils {

    /**
     * Volatile, so a change made on one thread is seen by logging calls on other threads.
     */
    @JvmField
    @Volatile
    var debugEnabled: Boolean = false

    /**
     * 带调用者的调试日志（仅在 debugEnabled 时执行）
     */
    @JvmStatic
    fun logDebugWithCaller(tag: String, msg: String) {
        if (debugEnabled) {
            val stack = java.lang.Thread.currentThread().stackTrace
            // Index 3 is read as the caller of logDebugWithCaller; calling it through another
            // wrapper would name the wrapper instead.
            val caller = stack[3]
            Log.d(tag, StringBuffer().append(caller.className)
                .append(".").append(caller.methodName).append("() line ")
                .append(caller.lineNumber).append(": ").toString() + msg)
        }
    }

    /**
     * 错误日志（仅在 debugEnabled 时执行）
     */
    @JvmStatic
    fun logError(tag: String, msg: String) {
        if (debugEnabled) {
            Log.e(tag, msg)
        }
    }

    /**
     * 带异常的错误日志（仅在 debugEnabled 时执行）
     */
    @JvmStatic
    fun logErrorWithException(tag: String, msg: String, e: SQLiteException) {
        if (debugEnabled) {
            Log.e(tag, msg, e)
        }
    }

    /**
     * 信息日志（仅在 debugEnabled 时执行，超过 4000 字符时分段输出）
     */
    @JvmStatic
    fun logInfo(tag: String, msg: String) {
        if (debugEnabled) {
            if (msg.length > 4000) {
                logLongInfo(tag, msg)
            } else {
                Log.i(tag, msg)
            }
        }
    }

    /**
     * 分段打印长日志的辅助方法
     */
    @JvmStatic
    fun logLongInfo(tag: String, msg: String) {
        // This method does not check debugEnabled itself. A 9000-character message logs as 4000,
        // then 4000, then 1000 characters, one recursive call per chunk.
        if (msg.length > 4000) {
            Log.i(tag, msg.substring(0, 4000))
            logLongInfo(tag, msg.substring(4000))
        } else {
            Log.i(tag, msg)
        }
    }

    @JvmStatic
    fun getLazyRegistry(): AdConfig {
        return AdConfig.lazyInstance.value
    }

    @JvmStatic
    fun getLazyHolder(): AdEventReporter {
        return AdEventReporter.lazyInstance.value
    }

    /**
     * 警告日志（仅在 debugEnabled 时执行）
     */
    @JvmStatic
    fun logWarning(tag: String, msg: String) {
        if (debugEnabled) {
            Log.w(tag, msg)
        }
    }

    @JvmStatic
    fun isMediaStoreUri(uri: Uri?): Boolean {
        return uri != null && "content" == uri.scheme && "media" == uri.authority
    }

    @JvmStatic
    fun <T> createLazy(initializer: () -> T): Lazy<T> {
        return lazy(initializer)
    }

    @JvmStatic
    fun <T> createLazyValue(initializer: () -> T): Lazy<T> {
        return lazy(initializer)
    }

    /**
     * key 相同时返回空上下文，否则返回元素本身
     */
    @JvmStatic
    fun minusKey(
        element: CoroutineContext.Element,
        key: CoroutineContext.Key<*>
    ): CoroutineContext {
        // Removing an element's own key leaves the empty context; any other key leaves the element
        // unchanged.
        return if (element.key == key) EmptyCoroutineContext else element
    }

    /**
     * 在子线程中执行 IdListener，3 秒超时
     */
    @JvmStatic
    fun runWithTimeout(listener: IdListener): Boolean {
        // finished is handed to ThreadRunnable; the wait below reads only its first slot.
        val finished = booleanArrayOf(false)
        val thread = java.lang.Thread(
            ThreadRunnable(
                listener, finished,
                3,
                false
            )
        )
        thread.start()
        val startTime = System.currentTimeMillis()
        // Busy-waits for up to 3000 ms and then returns false; the started thread is not stopped.
        while (!finished[0]) {
            if (System.currentTimeMillis() - startTime > 3000) break
        }
        return finished[0]
    }

}
