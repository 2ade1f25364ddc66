package report;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The platform user center (account login, user info, exit); one implementation per store
 * platform, chosen by TaskDispatcher.
 */
public interface UserCenter {

    void initUserCenter(Application application);

    void login(Activity activity, LoginResultCallback loginCallback, LoginFinishCallback closeCallback);

    void getUserInfo(Context context, UserInfoCallback userCallback);

    void getUserSignature(Context context, SignatureCallback signatureCallback);

    /** Opens the platform's game forum ("more games"). */
    void jumpLeisureSubject();

    void exitGame(Activity activity, ExitCallback exitCallback);
}
