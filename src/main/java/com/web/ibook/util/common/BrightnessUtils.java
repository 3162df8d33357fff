/*
 * Reads the system brightness mode and level through Settings.System, and applies a level only to
 * the given activity's window, leaving the system setting unchanged.
 */
package com.web.ibook.util.common;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 阅读页的亮度：读系统亮度与模式，设置本窗口的亮度（0 到 255）。
 */
public class BrightnessUtils {

    public static boolean isAutoBrightness(Context context) {
        // A missing mode setting counts as manual.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Clamps to 1..255 and scales to a fraction: 0 becomes 1/255, 128 about 0.50, and 300
        // becomes 1.0.
        params.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(params);
    }
}
