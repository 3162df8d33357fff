/*
 * Reads screen size and system bar heights from the system Resources, and converts dp to pixels
 * with either a page's own density or the system density. The two dp2px overloads can therefore
 * disagree once a page's density has been adjusted.
 */
package com.web.ibook.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算。尺寸取自系统显示参数，所以在页面创建前（如字段初始化时）也可调用，context可为null。
 */
public class ScreenUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a device without that dimen reports a
        // height of 0 instead of throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * 按页面的density换算（DensityAdapter会调整它）
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds to nearest for positive values: 10 dp at density 2.75
        // is 27.5, which gives 28.
        return (int) (dp2px(context, dp) + 0.5f);
    }

    public static int dp2px(int dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }
}
