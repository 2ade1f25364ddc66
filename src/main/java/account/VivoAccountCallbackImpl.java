package account;

import com.obvavo.vivoAdapter.usercenter.VivoUserCenter;
import com.vivo.unionsdk.open.VivoAccountCallback;

/**
 * The vivo account events of one login: a login stores the account in the user center and
 * reports success; a logout or a cancelled login reports failure.
 */
public final class VivoAccountCallbackImpl implements VivoAccountCallback {

    public final VivoUserCenter userCenter;

    public final LoginCallbackAdapter callback;

    public VivoAccountCallbackImpl(VivoUserCenter userCenter, LoginCallbackAdapter callback) {
        this.userCenter = userCenter;
        this.callback = callback;
    }

    @Override
    public void onVivoAccountLogin(String userName, String openId, String authToken) {
        VivoUserCenter.getUserNameSafety(userCenter).value = userName;
        VivoUserCenter.getOpenIdSafety(userCenter).value = openId;
        VivoUserCenter.getAuthTokenSafety(userCenter).value = authToken;
        VivoUserCenter.reportLoginSuccess(callback);
    }

    @Override
    public void onVivoAccountLogout(int requestCode) {
        VivoUserCenter.reportLoginResult(callback, false);
    }

    @Override
    public void onVivoAccountLoginCancel() {
        VivoUserCenter.reportLoginResult(callback, false);
    }
}
