/*
 * Wraps android.util.Log at debug, verbose, info and error levels, and gates every call on
 * ApiConfig.DEBUG. Each public method trims the tag to 23 characters. It then prefixes the message
 * with the calling class, method and line, read from the current thread's stack trace. The stack
 * indexes in buildPrefix, getCallerTag and getOuterTag depend on the exact call depth. A wrapper
 * method added between a public log method and these helpers would shift them to the wrong frame.
 */
package com.web.ibook.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.web.ibook.util.config.ApiConfig;

import java.util.Locale;

/**
 * - 如果传入的TAG小于23个字符，打印输出；
 * - 如果传入的TAG大于23个字符，则只打印前23个字符；
 * - 打印内容前加上调用方的类名、方法名与行号。
 */

public class LogUtils {

    // 是否开启打印开关
    private static final boolean logEnabled = ApiConfig.DEBUG;
    public static final boolean debugEnabled = ApiConfig.DEBUG;

    /**
     * 是否允许打印
     */
    private static boolean isLoggable(String tag, int level) {

        // The tag and level are not consulted; only ApiConfig.DEBUG decides.
        return ApiConfig.DEBUG;
    }

    /**
     * 打印DEBUG级别信息
     */
    public static void debug(String tag, String msg) {
        tag = trimTag(tag);
        if (!isLoggable(tag, Log.DEBUG)) {
            return;
        }
        String prefix = buildPrefix();
        // When logEnabled is off, the tag is the caller's class name instead of the passed one.
        Log.d(isLogEnabled() ? tag : getCallerTag(), prefix + msg);
    }

    /**
     * 打印VERBOSE级别信息
     */
    public static void verbose(String tag, String msg) {
        tag = trimTag(tag);
        if (!isLoggable(tag, Log.VERBOSE)) {
            return;
        }
        String prefix = buildPrefix();
        Log.v(isLogEnabled() ? tag : getCallerTag(), prefix + msg);
    }

    /**
     * 打印INFO级别信息
     */
    public static void info(String tag, String msg) {
        tag = trimTag(tag);
        if (!isLoggable(tag, Log.INFO)) {
            return;
        }
        String prefix = buildPrefix();
        Log.i(isLogEnabled() ? tag : getCallerTag(), prefix + msg);
    }

    /**
     * 打印ERROR级别信息
     */
    public static void error(String tag, String msg) {
        tag = trimTag(tag);
        if (!isLoggable(tag, Log.ERROR)) {
            return;
        }
        String prefix = buildPrefix();
        Log.e(isLogEnabled() ? tag : getCallerTag(), prefix + msg);
    }

    /**
     * 截取前面23个字符
     */
    private static String trimTag(String tag) {

        if (tag != null) {
            // Example: a 30-character tag keeps its first 23 characters; null passes through
            // unchanged.
            if (tag.length() > 23) { // tag长度不能超过23个字符;
                tag = tag.substring(0, 23);
            }
        }
        return tag;
    }

    /**
     * 检测打印日志开关
     */
    private static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * 生成打印文本
     */
    @SuppressLint("DefaultLocale")
    private static String buildPrefix() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }
        // 使用堆栈信息得到调用方的方法名称与行号
        String methodName = stackTrace[4].getMethodName();
        int line = stackTrace[4].getLineNumber();
        return String.format("%s.%s : %d ---> ", getOuterTag(), methodName, line, Locale.CHINESE);
    }

    /**
     * 获取调用方的类名
     */
    private static String getCallerTag() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }
        String className;
        className = stackTrace[4].getClassName();
        if (className == null) {
            return null;
        }

        // 去掉包名
        int lastIndexOf = className.lastIndexOf(".");
        // Example: "com.web.ibook.ui.Foo$1" loses the package to become "Foo$1", then the
        // inner-class suffix to become "Foo".
        if (lastIndexOf != -1) {
            className = className.substring(lastIndexOf + 1);
        }

        // 去掉内部类的$后缀
        int indexOf = className.indexOf('$');
        if (indexOf != -1) {
            className = className.substring(0, indexOf);
        }
        return className;
    }

    // 获取再外一层调用方的类名
    private static String getOuterTag() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null || stackTrace.length < 4) {
            return null;
        }
        String className;
        // Frame 5 rather than 4 because this method is one call deeper, reached through
        // buildPrefix, so it names the same caller class.
        className = stackTrace[5].getClassName();
        if (className == null) {
            return null;
        }
        // 去掉包名
        int lastIndexOf = className.lastIndexOf(".");
        if (lastIndexOf != -1) {
            className = className.substring(lastIndexOf + 1);
        }

        // 去掉内部类的$后缀
        int indexOf = className.indexOf('$');
        if (indexOf != -1) {
            className = className.substring(0, indexOf);
        }
        return className;
    }
}
