// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): controls app downloads; the stand-in holds none.
package com.bytedance.sdk.openadsdk;

public class TTGlobalAppDownloadController {

    public void changeDownloadStatus(int status, long id) {
    }

    public void removeDownloadTask(long id) {
    }
}
