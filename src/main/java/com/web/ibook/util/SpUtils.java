/*
 * Wraps the default SharedPreferences of the given context. The generic get and put choose the
 * typed getter or setter from the runtime type of the value, and the typed helpers and getFlag all
 * funnel into those two. Objects that are not primitives or strings go through Gson as JSON text,
 * so put and get(Class) work as a pair. The remaining methods are small helpers for the locale,
 * the conversion setting, number comparison, sharing and chapter decoding.
 */
package com.web.ibook.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.web.ibook.util.config.ApiConfig;
import com.web.ibook.util.manager.SettingsManager;

import java.util.List;
import java.util.Locale;

/**
 * 本地配置读写（默认SharedPreferences），以及几个与之相关的小工具
 */
public class SpUtils {

    /**
     * Looked up on every call; the framework caches the instance per file, so repeated calls are
     * cheap.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The default's type picks the stored type: Boolean, Integer, Long, Float or String.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defaultValue) {
        SharedPreferences sp = prefs(context);
        Object value;
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else {
            // Any other default, including null, is treated as a String. Reading a key that was
            // stored under a different type makes SharedPreferences throw ClassCastException.
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    /**
     * Reads an object stored by put as JSON; null when nothing is stored.
     */
    public static <T> T get(Context context, String key, Class<T> clazz) {
        String json = prefs(context).getString(key, null);
        // Values written by putList can be read back here too, because put stores a List as JSON.
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    /**
     * Booleans, numbers and strings are stored as such, other objects as JSON; null removes the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            // Gson serializes the object's fields; a List<String> becomes a JSON array such as
            // ["a","b"].
            editor.putString(key, new Gson().toJson(value));
        }
        // apply updates the in-memory map at once and writes to disk in the background, so a
        // following get sees the new value.
        editor.apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return get(context, key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value);
    }

    /**
     * This overload takes no default; a missing key reads as 0.
     */
    public static float getFloat(Context context, String key) {
        return get(context, key, 0f);
    }

    public static void putFloat(Context context, String key, float value) {
        put(context, key, value);
    }

    public static void putList(Context context, String key, List<String> list) {
        put(context, key, list);
    }

    /**
     * 未写过的标记为false
     */
    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    /**
     * 系统语言是否为简体中文（是则不需要简繁转换）
     */
    public static boolean isSimplifiedChinese() {
        Locale locale = Locale.getDefault();
        // zh-CN and zh-Hans-SG count as simplified; zh-TW and zh-Hant-HK do not.
        return "zh".equals(locale.getLanguage()) && ("CN".equals(locale.getCountry()) || "Hans".equals(locale.getScript()));
    }

    /**
     * 简繁转换关闭时显示原始简介
     */
    public static boolean isRawDescription() {
        return !SettingsManager.getInstance().isConvertEnabled();
    }

    /**
     * 是否已选过热门标签（空列表也算选过）
     */
    public static boolean hasChosenHotTags(Context context) {
        // Checks for presence, not content, so this becomes false again only when put is called
        // with a null value, which removes the key.
        return prefs(context).contains(ApiConfig.hotTagSpKey);
    }

    public static boolean isEqual(double a, double b) {
        // Uses an absolute tolerance of 1e-6: 0.1 + 0.2 compared with 0.3 is equal, while values
        // that differ by 0.00001 are not.
        return Math.abs(a - b) < 1e-6;
    }

    public static String longToString(long value) {
        return String.valueOf(value);
    }

    public static String formatTime(long millis) {
        return DateUtil.format(millis, "yyyy-MM-dd HH:mm:ss");
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 用系统分享发送一段文字
     */
    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        if (!(context instanceof android.app.Activity)) {
            // Starting an activity from a non-Activity context, such as the application context,
            // requires a new task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 章节内容解码：与书籍服务器约定的按位置异或，编码与解码是同一运算
     */
    public static byte decodeByte(byte b, int index) {
        // The key depends only on the position and keeps its low 8 bits: index 9 gives 286, whose
        // low byte is 30.
        return (byte) (b ^ (byte) (index * 31 + 7));
    }
}
