// Stand-in for the vivo union (account) SDK's com.vivo.unionsdk.open.VivoExitCallback: the
// answer of the exit confirm dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {

    void onExitCancel();

    void onExitConfirm();
}
