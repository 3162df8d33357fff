/*
 * Process-wide static state shared across the app: the server address and its derived image
 * prefix, the loaded category and hot-word lists, preference keys, and a few values that are set
 * at runtime.
 */
package com.web.ibook.util.config;

import android.app.Activity;

import com.web.ibook.entity.BookClassify;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 全局配置与全局缓存
 */
public class ApiConfig {
    public static final boolean DEBUG = false;

    /**
     * 书城服务器地址：默认本机，可由系统属性 bookserver.url 或 setBaseUrl 改指
     */
    public static String BASE_URL = System.getProperty("bookserver.url", "http://localhost:8800/");
    /**
     * 封面、banner 图片地址前缀，后接图片名
     */
    public static String IMAGE_BASE_URL = BASE_URL + "image/";

    public static void setBaseUrl(String baseUrl) {
        // Updating both fields together keeps image URLs on the new server; ApiClient.getInstance
        // sees the changed BASE_URL and rebuilds on its next call.
        BASE_URL = baseUrl;
        IMAGE_BASE_URL = baseUrl + "image/";
    }

    // 分类：gender 1 女频，2 男频
    public static boolean classifyLoaded = false;
    public static List<BookClassify.Classify> femaleClassifies = new ArrayList<>();
    public static List<BookClassify.Classify> maleClassifies = new ArrayList<>();

    // 热搜词
    public static List<String> hotWords = new ArrayList<>();

    public static final String searchHistoryKey = "search_history";
    /**
     * SpUtils.hasChosenHotTags checks whether this key is present.
     */
    public static final String hotTagSpKey = "hot_tags";
    public static final String KEY_UPDATE_DIALOG_SHOWN = "update_dialog_shown";

    // 签到日期，如 20190301
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyyMMdd");

    public static int statusBarHeight;

    /**
     * Not initialized here, so it stays null until something assigns it.
     */
    public static Stack<Activity> activityStack;
}
