/*
 * Looks up the class registered for a config name and parses the JSON stored under that name in
 * ConfigManager's preferences, using one shared Gson.
 */
package com.web.ibook.provider;

import android.content.Context;

import com.google.gson.Gson;
import com.web.ibook.manager.CountedItems;
import com.web.ibook.manager.DayTimesConfig;
import com.web.ibook.manager.PageConfig;
import com.web.ibook.manager.UpdateConfig;
import com.web.ibook.util.manager.ConfigManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名字取配置：ConfigManager 存过远程配置就解析它，否则给默认值
 */
public class ProviderFactory {
    private static final ProviderFactory INSTANCE = new ProviderFactory();
    /**
     * The static block fills this map once and it is only read after that. A name passed to
     * getConfig must be one of these four keys so there is a class to parse into.
     */
    private static final Map<String, Class<?>> CONFIGS = new HashMap<>();

    static {
        CONFIGS.put("readConfig", PageConfig.class);
        CONFIGS.put("dayTimesConfig", DayTimesConfig.class);
        CONFIGS.put("updateConfig", UpdateConfig.class);
        CONFIGS.put("adpoolsConfig", CountedItems.class);
    }

    private final Gson gson = new Gson();

    public static ProviderFactory getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T getConfig(Context context, String name) {
        // "{}" 解析出的就是各配置类的默认值
        String json = context.getSharedPreferences(ConfigManager.PREFS_NAME, Context.MODE_PRIVATE).getString(name, "{}");
        // The cast is unchecked. The caller's T must be the class registered for name, or the
        // assignment at the call site throws ClassCastException.
        return (T) gson.fromJson(json, CONFIGS.get(name));
    }
}
