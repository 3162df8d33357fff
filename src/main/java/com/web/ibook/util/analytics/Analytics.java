/*
 * A single eagerly created instance turns every event call into a debug log line under the
 * Analytics tag. All the alternate method names delegate to one of three logEvent overloads: a
 * bare name, a name with a value, or a name with a map of parameters. The page methods log the
 * fixed events page_start and page_end, with the page name as the value. No state is kept, so the
 * methods can be called in any order.
 */
package com.web.ibook.util.analytics;

import android.content.Context;

import com.web.ibook.util.LogUtils;

import java.util.Map;

/**
 * 统计：事件名加一个值或一组参数。统计服务不在本工程里，事件写入日志。
 */
public class Analytics {

    private static final String TAG = "Analytics";
    /**
     * Created when the class loads, so every getInstance and from call returns this same object.
     */
    private static final Analytics instance = new Analytics();

    private Analytics() {
    }

    /**
     * The context is not kept, so callers may pass null (e.g. getActivity() before attach).
     */
    public static Analytics getInstance(Context context) {
        return instance;
    }

    public static Analytics from(Context context) {
        return instance;
    }

    public void logEvent(String event) {
        LogUtils.debug(TAG, event);
    }

    public void logEvent(String event, String value) {
        // Produces lines such as "read: 12"; a null value prints as "null".
        LogUtils.debug(TAG, event + ": " + value);
    }

    public void logEvent(String event, Map<String, String> params) {
        // The map is printed with its toString, which for a HashMap looks like "share: {book=1}";
        // a null map prints as "null".
        LogUtils.debug(TAG, event + ": " + params);
    }

    // 同一件事的其他叫法
    public void logCountEvent(String event) {
        logEvent(event);
    }

    public void logStat(String event) {
        logEvent(event);
    }

    public void onEvent(String event) {
        logEvent(event);
    }

    public void onEvent(String event, String value) {
        logEvent(event, value);
    }

    public void onEvent(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void logEventValue(String event, String value) {
        logEvent(event, value);
    }

    public void logEventWithValue(String event, String value) {
        logEvent(event, value);
    }

    public void onEventValue(String event, String value) {
        logEvent(event, value);
    }

    public void onEventWithValue(String event, String value) {
        logEvent(event, value);
    }

    public void track(String event, String value) {
        logEvent(event, value);
    }

    public void trackEvent(String event, String value) {
        logEvent(event, value);
    }

    public void logEventParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void logEventWithParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void onEventMap(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void onEventWithParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void track(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void trackEvent(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void trackEventWithParams(String event, Map<String, String> params) {
        logEvent(event, params);
    }

    public void onPageStart(String page) {
        // trackPageStart and trackPageEnd route here, so both naming styles produce the same page
        // events.
        logEvent("page_start", page);
    }

    public void onPageEnd(String page) {
        logEvent("page_end", page);
    }

    public void trackPageStart(String page) {
        onPageStart(page);
    }

    public void trackPageEnd(String page) {
        onPageEnd(page);
    }
}
