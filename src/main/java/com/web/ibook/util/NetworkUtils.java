/*
 * Looks up the active network through the system ConnectivityManager, using the application
 * context. isNetworkAvailable is true only when an active network exists and reports itself
 * available, so a null network counts as offline.
 */
package com.web.ibook.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.web.ibook.base.BaseApplication;

/**
 * 网络相关的工具类
 */
public class NetworkUtils {
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager)BaseApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
