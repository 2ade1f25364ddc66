// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.VivoRealNameInfoCallback:
// the answer of the real-name (age) query.
package com.vivo.unionsdk.open;

public interface VivoRealNameInfoCallback {

    void onGetRealNameInfoSucc(boolean isAdult, int identityType);

    void onGetRealNameInfoFailed();
}
