package com.web.ibook.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.web.ibook.base.BaseApplication;

/**
 * 网络相关的工具类
 */
public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo2() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager connectivityManager
                = (ConnectivityManager)BaseApplication.getAppContext().getSystemService("connectivity");
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo2();
        // Null means there is no default network. isAvailable only says a connection is possible,
        // not that one is up.
        return info != null && info.isAvailable();
    }
}
