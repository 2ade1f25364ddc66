// Stand-in for the vivo ad SDK's com.vivo.mobilead.bridge.PluginDownloadListener, which cannot be
// had from a public repository: told how the download of the ad plugin goes.
package com.vivo.mobilead.bridge;

import java.io.File;

public interface PluginDownloadListener {
    void onDownloadComplete(File file);

    void onDownloadStart(long startMillis, long totalMillis);

    void onError(int errorCode, String errorMsg);

    void onPaused();

    void onProgressUpdate(int progress);
}
