/*
 * Initializes the TTAdSdk once per process with a fixed configuration and gives access to its ad
 * manager. init must be called before getAdManager, which otherwise throws a RuntimeException;
 * later calls to init are ignored.
 */
package com.web.ibook.ad.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * sdk只需要初始化一次
 */
public class AdSdkHolder {

  private static boolean initialized;

  /**
   * 调用Sdk的其他接口前*务必*调用init，否则会出现异常
   */
  public static TTAdManager getAdManager() {
    if (!initialized)
      throw new RuntimeException("TTAdSdk is not init, please check.");
    return TTAdSdk.getAdManager();
  }

  public static void init(Context context) {
    initIfNeeded(context);
  }

  private static void initIfNeeded(Context context) {
    if (!initialized) {
      TTAdSdk.init(context, buildConfig(context));
      initialized = true;
    }
  }

  /**
   * The configuration registers an AppDownloadListener, built from the same context, as the
   * SDK-wide download listener.
   */
  private static TTAdConfig buildConfig(Context context) {
    return new TTAdConfig.Builder()
        .appId("YOUR_TT_APP_ID")
        .useTextureView(true)
        .appName("脉脉免费小说")
        .titleBarTheme(1)
        .allowShowNotify(true)
        .allowShowPageWhenScreenLock(true)
        .debug(true)
        .globalDownloadListener(new AppDownloadListener(context))
        .directDownloadNetworkType(4, 3)
        .supportMultiProcess(false)
        .build();
  }


}
