// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): hands out the placeholder ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final TTGlobalAppDownloadController downloadController;

    TTAdManager(TTGlobalAppDownloadListener globalDownloadListener) {
        downloadController = new TTGlobalAppDownloadController(globalDownloadListener);
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, downloadController);
    }

    /**
     * The placeholder ads need no permission.
     */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTGlobalAppDownloadController getGlobalAppDownloadController(Context context) {
        return downloadController;
    }
}
