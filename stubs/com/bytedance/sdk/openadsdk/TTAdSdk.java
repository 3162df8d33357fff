// Stand-in of the ad SDK (com.bytedance.sdk.openadsdk): no ad network; loads deliver plain placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager adManager;

    public static TTAdManager init(Context context, TTAdConfig config) {
        adManager = new TTAdManager(config.globalDownloadListener);
        return adManager;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }
}
