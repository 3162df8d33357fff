/*
 * Sets the process-wide application instance first in onCreate, then sets up screen density
 * scaling and the ad SDK.
 */
package com.web.ibook.base;

import android.app.Application;
import android.content.Context;

import com.web.ibook.ad.toutiao.AdSdkHolder;
import com.web.ibook.util.DensityAdapter;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static Context getAppContext() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static getters return null until this line runs; DbHelper builds on getAppContext.
        instance = this;
        // 按360dp的设计宽度适配
        DensityAdapter.init(this, 360);
        // 广告SDK只初始化一次，其他接口调用前必须完成
        AdSdkHolder.init(this);
    }
}
