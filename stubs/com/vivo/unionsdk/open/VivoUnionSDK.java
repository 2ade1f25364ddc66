// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.VivoUnionSDK, which cannot
// be had from a public repository. Login succeeds at once with a stand-in account (kept in this
// app's preferences) through the registered account callback, the real-name query answers
// "adult", and exit asks with a plain confirm dialog. A test's own call (setLoginFails,
// setRealNameAnswer) makes login fail or the real-name query answer "minor" or fail.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class VivoUnionSDK {

    private static final String TAG = "VivoUnionSDK";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static VivoAccountCallback accountCallback;

    private static boolean privacyAgreed;

    private static boolean loginFails;

    private static Boolean realNameAdult = Boolean.TRUE;

    /** Test switch: while set, login ends as cancelled (no account). */
    public static void setLoginFails(boolean fails) {
        loginFails = fails;
    }

    /** Test switch: the real-name answer: adult (true, the default), minor (false), failed (null). */
    public static void setRealNameAnswer(Boolean adult) {
        realNameAdult = adult;
    }

    public static void onPrivacyAgreed(Activity activity) {
        privacyAgreed = true;
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /** Logs in the stand-in account; without privacy consent (or with setLoginFails) it is cancelled. */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        if (!privacyAgreed || loginFails) {
            MAIN.post(callback::onVivoAccountLoginCancel);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("vivo_union_standin", Context.MODE_PRIVATE);
        String openId = prefs.getString("openId", null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openId", openId).apply();
        }
        final String id = openId;
        MAIN.post(() -> callback.onVivoAccountLogin("vivo_" + id.substring(0, 8), id, "token_" + id));
    }

    public static void jumpTo(VivoConstants.JumpType type) {
        Log.i(TAG, "jumpTo " + type);
    }

    public static void getRealNameInfo(Activity activity, final VivoRealNameInfoCallback callback) {
        final Boolean adult = realNameAdult;
        if (adult == null) {
            MAIN.post(callback::onGetRealNameInfoFailed);
        } else {
            MAIN.post(() -> callback.onGetRealNameInfoSucc(adult, adult ? 1 : 0));
        }
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (dialog, which) -> callback.onExitConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onExitCancel())
                .show();
    }
}
