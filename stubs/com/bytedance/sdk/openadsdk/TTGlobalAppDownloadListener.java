// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): the app-wide download listener, told of every step
// of every download task.
package com.bytedance.sdk.openadsdk;

public interface TTGlobalAppDownloadListener {
    void onDownloadActive(TTAppDownloadInfo info);

    void onDownloadPaused(TTAppDownloadInfo info);

    void onDownloadFailed(TTAppDownloadInfo info);

    void onDownloadFinished(TTAppDownloadInfo info);

    void onInstalled(TTAppDownloadInfo info);
}
