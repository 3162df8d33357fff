/*
 * Lazily created singleton over the settings preferences file, holding a single flag: the
 * conversion switch. SpUtils.isRawDescription reads it, and the default of false means raw
 * descriptions are shown.
 */
package com.web.ibook.util.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.web.ibook.base.BaseApplication;

/**
 * 用户设置：简繁转换开关
 */
public class SettingsManager {
    private static final String KEY_CONVERT = "convert_enabled";

    private static SettingsManager instance;

    private final SharedPreferences prefs;

    private SettingsManager() {
        // Built from the application context, so the singleton holds no activity.
        prefs = BaseApplication.getAppContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public boolean isConvertEnabled() {
        return prefs.getBoolean(KEY_CONVERT, false);
    }

    public void setConvertEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_CONVERT, enabled).apply();
    }
}
