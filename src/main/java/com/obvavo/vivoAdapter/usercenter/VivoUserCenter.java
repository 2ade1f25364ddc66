/*
 * Implements UserCenter on top of the vivo union SDK: login, user info and signature, the
 * real-name check, exit, a forum jump and opening the store page. Login, the real-name check, exit
 * and the forum jump go through an InitGate and wait until applyGameControlConf stores the server
 * switch config and marks the gate ready. That config can turn login off, in which case the
 * account holders are filled with "def" and the SDK is not called. It can also turn real-name
 * checks off, which then report success at once. Other code reaches the user name, openId and
 * token holders through the static get...Safety accessors.
 */
package com.obvavo.vivoAdapter.usercenter;

import app.ads.AdCallbackWrapper;
import application.BaseApplication;
import app.bridge.DispatchHandler;
import app.media.AppHelper;
import app.media.TaskWrapper;
import report.ExitCallback;
import report.LoginFinishCallback;
import report.LoginResultCallback;
import report.PayCallback;
import report.RealNameCallback;
import report.SignatureCallback;
import report.SignatureResultCallback;
import app.report.TaskDispatcher;
import report.UserCenter;
import report.UserInfoCallback;
import account.LoginCallbackAdapter;
import app.usercenter.UserCenterTask;
import account.VivoAccountCallbackImpl;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvavo.ads.manager.AdManagerProvider;
import com.obvavo.core.net.RequestApiService;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.vivo.unionsdk.utils.Helpers;

import util.ShellHelpers;

import forum.ForumJumpTask;

import signature.SignatureData;

import java.util.Objects;

import app.ads.model.AdOptional;
import common.InitGate;

import result.CallbackResult;

@Keep
public class VivoUserCenter implements UserCenter {

    /**
     * Null until applyGameControlConf runs; while it is null, loginDisable and realNameDisabled
     * both return false, so the normal SDK flows apply.
     */
    @Nullable
    public static RequestApiService.AddictedSwitchResult sGameControlConf = null;
    /**
     * Read by getUserInfo; a null value sends it down the no-user-name branch.
     */
    private final AdOptional mUserNameSafety = AdOptional.create();
    private final AdOptional mOpenIdSafety = AdOptional.create();
    private final AdOptional mAuthTokenSafety = AdOptional.create();
    /**
     * Holds tasks passed to runWhenReady until applyGameControlConf calls markReady.
     */
    private final InitGate mInitHost = new InitGate();

    /**
     * 登录。
     *
     * @param activity      上下文
     * @param loginCallback 回调。
     * @param closeCallback 取消登录回调。
     */
    @Override
    public void login(final Activity activity,
                      @NonNull final LoginResultCallback loginCallback,
                      @NonNull final LoginFinishCallback closeCallback) {
        // Waiting on the gate means loginDisable sees the server config instead of the null it
        // holds before the config arrives.
        mInitHost.runWhenReady(() -> {
            final LoginCallbackAdapter accountCallback = new LoginCallbackAdapter(loginCallback);
            // With login off, all three holders get "def", so getUserInfo and getUserSignature
            // take their non-null branches, and closeCallback finishes login without the SDK.
            if (loginDisable()) {
                mUserNameSafety.value = "def";
                mOpenIdSafety.value = "def";
                mAuthTokenSafety.value = "def";
                finishLogin(closeCallback);
                return;
            }
            // Privacy consent is passed to the SDK before the account callback is registered; that
            // callback wraps loginCallback through LoginCallbackAdapter.
            VivoUnionSDK.onPrivacyAgreed(activity);
            VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallbackImpl(this,
                    accountCallback));
            // Schedules a TaskWrapper built with code 2 and this activity to run 3000 ms later.
            AppHelper.getSettings().delayThen(3000L, new TaskWrapper(2, activity));
        });
    }

    public void login(Activity activity,
                      @NonNull LoginResultCallback loginCallback) {
        // The adapter serves as the close callback, so finishing login reaches the same
        // loginCallback.
        login(activity, loginCallback, new LoginCallbackAdapter(loginCallback));
    }

    /**
     * 检测应用是否已安装
     */
    public boolean checkAppInstalled(@NonNull Activity activity, String pkgName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed; the
            // result is passed to Objects.toString and not kept.
            Objects.toString(activity.getPackageManager().getPackageInfo(pkgName, 0));
            return true;
        } catch (ActivityNotFoundException | PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 跳转到对应的应用商店
     */
    public boolean jumpToAppStore(Activity context, String targetStore) {
        boolean checkResult = checkAppInstalled(context, targetStore);
        if (!checkResult) {
            // When the store package is missing, shows a long toast and returns false before any
            // intent is built.
            String tips = "您未安装应用商店";
            Toast.makeText(context, tips, Toast.LENGTH_LONG).show();
            return false;
        }
        try {
            Uri uri = new Uri.Builder().scheme("market").authority("details")
                    .appendQueryParameter("id", context.getPackageName()).build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the intent to targetStore, so no other market handler receives it;
            // request code 1 comes back in the activity's onActivityResult.
            intent.setPackage(targetStore);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivityForResult(intent, 1);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public boolean jumpToGameCenter(Activity activity, String targetActivity) {
        // Returns false for every input, so openStoreReviewPage always falls back to
        // jumpToAppStore.
        return false;
    }

    /**
     * 打开应用商店评论页面。
     */
    public boolean openStoreReviewPage(Activity activity) {
        String targetActivity = "";
        // The store package that jumpToAppStore checks and targets.
        String targetStore = "com.bbk.appstore";
        boolean hasJump;
        hasJump = jumpToGameCenter(activity, targetActivity);
        if (!hasJump) {
            hasJump = jumpToAppStore(activity, targetStore);
        }
        return hasJump;
    }

    public void queryPurchases(Activity activity, PayCallback callBack) {
    }

    public void doPay(Activity activity, String skuDetail, PayCallback callBack) {
    }

    public void doMiPay(Activity activity, int type, String key, int count, PayCallback callBack) {
    }

    /**
     * 获取用户信息。
     *
     * @param context      上下文
     * @param userCallback 用户信息。
     */
    @Override
    public void getUserInfo(Context context, @NonNull UserInfoCallback userCallback) {
        // A non-null name goes to handleUserName and a null one goes to handleNoUserName.
        if (mUserNameSafety.value != null) {
            handleUserName(userCallback, (String) mUserNameSafety.value);
        }
        if (mUserNameSafety.value == null) handleNoUserName(userCallback);
    }

    @Override
    public void getUserSignature(Context context, @NonNull SignatureCallback signatureCallback) {
        // A signature is built only when an openId is known; otherwise the callback receives null.
        if (mOpenIdSafety.value != null) {
            buildSignature(signatureCallback, (String) mOpenIdSafety.value);
        }
        if (mOpenIdSafety.value == null) returnEmptySignature(signatureCallback);
    }

    public void doGetVerifiedInfo(Activity activity, RealNameCallback callback) {
        // Waits for the gate so that realNameDisabled sees the server config.
        mInitHost.runWhenReady(new UserCenterTask(this, callback, activity));

    }

    @Override
    public void jumpLeisureSubject() {
        // Like login, the forum jump waits for the gate.
        mInitHost.runWhenReady(new ForumJumpTask(1));
    }

    @Override
    public void exitGame(final Activity activity, final ExitCallback exitCallback) {
        // Exit also waits for the gate; its task is built with code 0.
        mInitHost.runWhenReady(new UserCenterTask(this, activity, exitCallback, 0));
    }

    @Override
    public void initUserCenter(Application application) {
        String packageName = application.getPackageName();
        // 仅在主进程中初始化
        if (packageName.equals(ShellHelpers.currentProcessName(application))) {
            // Stays empty if the version lookup throws, so initialization still runs.
            String versionName = "";
            try {
                versionName = application.getPackageManager().getPackageInfo(
                        application.getPackageName(), 0).versionName;
            } catch (Throwable ignore) {
            }
            // Passes the package name, the version and an AdCallbackWrapper that holds this
            // instance with code 2.
            AdManagerProvider.initializer.init(application.getPackageName(),
                    versionName,
                    new AdCallbackWrapper(2, this));

        }
    }



    private void buildSignature(SignatureCallback signatureCallback, String openId) {
        Object unwrappedToken = mAuthTokenSafety.value;
        String authToken;
        // A missing token becomes "Def"; for example, openId "abc" with no token gives authToken
        // "Def" and openId "abc".
        if (unwrappedToken == null) {
            authToken = "Def";
        } else {
            authToken = (String) unwrappedToken;
        }
        SignatureData data = new SignatureData(1);
        // signatureCallback must be a SignatureResultCallback, or the cast below throws
        // ClassCastException.
        data.authToken = authToken;
        data.openId = openId;
        ((SignatureResultCallback) signatureCallback).onResult(data);
    }

    private void applyGameControlConf(RequestApiService.AddictedSwitchResult data) {
        // The config is stored before markReady, so the tasks the gate releases already see it.
        VivoUserCenter.sGameControlConf = data;
        mInitHost.markReady();
    }

    private static void jumpToForum() {
        VivoUnionSDK.jumpTo(VivoConstants.JumpType.FORUM);
    }

    private void verifyRealNameNow(RealNameCallback callback, Activity activity) {
        // When real-name checks are off, reports success with code 1004 and a fixed result and
        // never calls the SDK.
        if (realNameDisabled()) {
            callback.onSuccess(1004, new CallbackResult("success", 23));
            return;
        }
        // Otherwise the SDK performs the check and reports through a DispatchHandler built with
        // code 4 and the callback.
        VivoUnionSDK.getRealNameInfo(activity,
                new DispatchHandler(4, callback));
    }

    private void exitGameNow(Activity activity, ExitCallback exitCallback) {
        // The SDK's exit flow reports through a TaskDispatcher built with code 6, the callback and
        // the activity.
        VivoUnionSDK.exit(activity,
                new TaskDispatcher(6, exitCallback, activity));
    }

    private static void returnEmptySignature(SignatureCallback signatureCallback) {
        ((SignatureResultCallback) signatureCallback).onResult(null);
    }

    /**
     * userCallback must be an AdCallbackWrapper whose target is a TaskDispatcher, or the casts
     * throw ClassCastException; the same holds for handleUserName.
     */
    private static void handleNoUserName(UserInfoCallback userCallback) {
        ((TaskDispatcher) ((AdCallbackWrapper) userCallback).target).getClass();
    }

    private static void handleUserName(UserInfoCallback userCallback, String userName) {
        ((TaskDispatcher) ((AdCallbackWrapper) userCallback).target).getClass();
        TextUtils.isEmpty(userName);
    }

    /**
     * These static entry points let other classes report login results and reach the private steps
     * of this class; each one only forwards the call.
     */
    public static void reportLoginResult(LoginResultCallback loginCallback, boolean status) {
        loginResult(loginCallback, status);
    }

    public static void reportLoginSuccess(LoginResultCallback loginCallback) {
        loginSuccess(loginCallback);
    }

    /**
     * Stores the server config and opens the gate; gated tasks stay queued until this is called.
     */
    public static void onAddictedSwitchResult(VivoUserCenter settings, RequestApiService.AddictedSwitchResult data) {
        settings.applyGameControlConf(data);
    }

    public static void verifyRealNameInfo(VivoUserCenter settings, RealNameCallback callback, Activity activity) {
        settings.verifyRealNameNow(callback, activity);
    }

    public static void performExitGame(VivoUserCenter settings, Activity activity, ExitCallback exitCallback) {
        settings.exitGameNow(activity, exitCallback);
    }

    public static void openLeisureSubject() {
        jumpToForum();
    }

    /**
     * Other code reads and fills the account holders through these accessors.
     */
    public static AdOptional getOpenIdSafety(VivoUserCenter userCenter) {
        return userCenter.mOpenIdSafety;
    }

    public static AdOptional getAuthTokenSafety(VivoUserCenter userCenter) {
        return userCenter.mAuthTokenSafety;
    }

    public static AdOptional getUserNameSafety(VivoUserCenter userCenter) {
        return userCenter.mUserNameSafety;
    }

    private static void loginSuccess(LoginResultCallback loginCallback) {
        loginCallback.result(true);
    }

    private static void loginResult(LoginResultCallback loginCallback, boolean status) {
        loginCallback.result(status);
    }

    private static void finishLogin(LoginFinishCallback closeCallback) {
        closeCallback.onFinish();
    }

    public static String obtainVivoUnionSdkVersion() {
        return Helpers.formatPackageVersion(BaseApplication.getApplication());
    }

    public static boolean loginDisable() {
        RequestApiService.AddictedSwitchResult data = sGameControlConf;
        // True only when the config and its data exist and loginStatus is 0; for example,
        // loginStatus 1 or no config yet gives false.
        return data != null && data.getData() != null && sGameControlConf.getData().loginStatus == 0;
    }

    public static boolean realNameDisabled() {
        // True when login is off, or when the data exists and authStatus is 0; for example,
        // loginStatus 1 with authStatus 0 gives true, and both at 1 gives false.
        return loginDisable() ||
                sGameControlConf != null && sGameControlConf.getData() != null
                        && sGameControlConf.getData().authStatus == 0;
    }

}
