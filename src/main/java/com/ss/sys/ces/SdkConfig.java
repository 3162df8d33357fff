/*
 * Static fields hold the app key and device id, shared process-wide.
 */
package com.ss.sys.ces;

/**
 * 请求参数里的appkey和设备id，RetryHttpRequest拼接查询串时读取；均不能为null
 */
public class SdkConfig {
    public static String appKey = "";
    public static String deviceId = "";
}
