// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): what the app-wide download listener hears of a
// download task: its id, its status key (what changeDownloadStatus takes back), its bytes and its app.
package com.bytedance.sdk.openadsdk;

public class TTAppDownloadInfo {

    private final long id;
    private final int internalStatusKey;
    private final long totalBytes;
    private final long currBytes;
    private final String appName;

    TTAppDownloadInfo(long id, int internalStatusKey, long totalBytes, long currBytes, String appName) {
        this.id = id;
        this.internalStatusKey = internalStatusKey;
        this.totalBytes = totalBytes;
        this.currBytes = currBytes;
        this.appName = appName;
    }

    public long getId() {
        return id;
    }

    public int getInternalStatusKey() {
        return internalStatusKey;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public long getCurrBytes() {
        return currBytes;
    }

    public String getAppName() {
        return appName;
    }
}
