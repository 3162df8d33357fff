/*
 * Holds an analytics event name and in-memory page counters; the counters are not persisted.
 */
package com.web.ibook.util.constant;

/**
 * 统计用的事件名与阅读页计数
 */
public class StatKeys {

    public static final String EXCHANGE_FREE_AD = "exchange_free_ad";

    /**
     * 本次阅读翻过的总页数、广告页数、正文页数，打开书时清零
     */
    public static int totalPages = 0;
    public static int adPages = 0;
    public static int readPages = 0;
}
