/*
 * Every overload ends in show(String), which always uses the application context from
 * BaseApplication; the id overloads resolve the string resource first.
 */
package com.web.ibook.util;

import android.widget.Toast;

import com.web.ibook.base.BaseApplication;

/**
 * 短时提示，使用应用Context，不依赖当前页面
 */
public class ToastUtil {

    public static void show(String text) {
        Toast.makeText(BaseApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId) {
        show(BaseApplication.getAppContext().getString(resId));
    }

    public static void showRes(int resId) {
        show(resId);
    }
}
