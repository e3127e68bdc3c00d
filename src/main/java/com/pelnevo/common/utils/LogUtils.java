package com.pelnevo.common.utils;

import android.util.Log;

/**
 * 日志工具，写入 android.util.Log。
 */
public class LogUtils {

    /**
     * Logs at verbose level.
     */
    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    /**
     * Logs at debug level.
     */
    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs at info level.
     */
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs at warn level.
     */
    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs at error level.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Formats the message with String.format and logs it at info level.
     */
    public static void infoFormat(String tag, String format, Object... args) {
        info(tag, String.format(format, args));
    }

    /**
     * Formats the message with String.format and logs it at warn level.
     */
    public static void warnFormat(String tag, String format, Object... args) {
        warn(tag, String.format(format, args));
    }

    /**
     * Formats the message with String.format and logs it at error level.
     */
    public static void errorFormat(String tag, String format, Object... args) {
        error(tag, String.format(format, args));
    }

    /**
     * Logs at info level, tagged with the class name of the given object.
     */
    public static void infoObject(Object obj, String msg) {
        info(tagOf(obj), msg);
    }

    /**
     * Logs at error level, tagged with the class name of the given object.
     */
    public static void errorObject(Object obj, String msg) {
        error(tagOf(obj), msg);
    }

    /**
     * The simple class name, or the full name for an anonymous class, whose simple name is empty.
     */
    private static String tagOf(Object obj) {
        if (obj == null) {
            return "null";
        }
        String name = obj.getClass().getSimpleName();
        return name.length() > 0 ? name : obj.getClass().getName();
    }
}
