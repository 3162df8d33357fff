/*
 * Static getters and setters over the default SharedPreferences, reached through SpUtils with the
 * application context, so they work from any screen without a Context argument. Each key is always
 * written and read with one fixed type; reading it with a different typed getter would throw.
 * Nothing is cached, so every read goes to SharedPreferences and a setter's value is visible to
 * the next getter at once.
 */
package com.web.ibook.util.prefs;

import android.content.Context;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.SpUtils;

/**
 * 阅读设置：夜间、主题、翻页模式、亮度（跟随系统）、音量键翻页、全屏、护眼。
 */
public class ReadPrefs {

    private static Context context() {
        return BaseApplication.getAppContext();
    }

    public static boolean isNightMode() {
        return SpUtils.getBoolean(context(), "read_night_mode", false);
    }

    public static void setNightMode(boolean nightMode) {
        SpUtils.putBoolean(context(), "read_night_mode", nightMode);
    }

    /** 日间主题在 ReadTheme 里的下标，默认第一个日间主题。 */
    public static int getReadThemeIndex() {
        // Defaults to index 1 when nothing has been saved.
        return SpUtils.getInt(context(), "read_theme_index", 1);
    }

    public static void setReadThemeIndex(int index) {
        SpUtils.putInt(context(), "read_theme_index", index);
    }

    /** 翻页模式，见 PageAnimation 的 MODE_*。 */
    public static int getPageMode() {
        return SpUtils.getInt(context(), "read_page_mode", 0);
    }

    public static void setPageMode(int mode) {
        SpUtils.putInt(context(), "read_page_mode", mode);
    }

    public static boolean isAutoBrightness() {
        // Defaults to true when nothing has been saved.
        return SpUtils.getBoolean(context(), "read_auto_brightness", true);
    }

    public static void setAutoBrightness(boolean auto) {
        SpUtils.putBoolean(context(), "read_auto_brightness", auto);
    }

    /** 0 到 255。 */
    public static int getBrightness() {
        // 128 matches the fallback that BrightnessUtils uses for the system level.
        return SpUtils.getInt(context(), "read_brightness", 128);
    }

    public static void setBrightness(int brightness) {
        // Stored unclamped; BrightnessUtils.setBrightness clamps the value to 1..255 when applying
        // it.
        SpUtils.putInt(context(), "read_brightness", brightness);
    }

    public static boolean isVolumeTurnPage() {
        return SpUtils.getBoolean(context(), "read_volume_turn_page", false);
    }

    public static void setVolumeTurnPage(boolean volume) {
        SpUtils.putBoolean(context(), "read_volume_turn_page", volume);
    }

    public static boolean isFullScreen() {
        return SpUtils.getBoolean(context(), "read_full_screen", false);
    }

    public static void setFullScreen(boolean fullScreen) {
        SpUtils.putBoolean(context(), "read_full_screen", fullScreen);
    }

    public static boolean isEyeProtect() {
        return SpUtils.getBoolean(context(), "read_eye_protect", false);
    }

    public static void setEyeProtect(boolean eyeProtect) {
        SpUtils.putBoolean(context(), "read_eye_protect", eyeProtect);
    }
}
