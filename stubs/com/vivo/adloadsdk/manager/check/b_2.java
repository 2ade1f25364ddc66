// Stand-in for the vivo ad SDK's obfuscated com.vivo.adloadsdk.manager.check.b_2: the plugin
// checker that hears how a plugin download goes (a(f) once it is complete).
package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

public interface b_2 {
    void a(f download);

    void onDownloadStart(long startMillis, long totalMillis);

    void onError(int errorCode, String errorMsg);

    void onPaused();

    void onProgressUpdate(int progress);
}
