package com.web.ibook.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * 全局下载监听，AdSdkHolder初始化时注册给SDK
 */
public class AppDownloadListener implements TTGlobalAppDownloadListener {

    public AppDownloadListener(Context context) {
    }
}
