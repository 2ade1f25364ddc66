// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.VivoAccountCallback, which
// cannot be had from a public repository: the account events the app registers for.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {

    void onVivoAccountLogin(String userName, String openId, String authToken);

    void onVivoAccountLogout(int requestCode);

    void onVivoAccountLoginCancel();
}
