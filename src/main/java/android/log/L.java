package android.log;

import android.util.Log;

/**
 * 视频 SDK 使用的日志工具，写入 android.util.Log。没有 tag 的调用使用 DEFAULT_TAG。
 */
public class L {

    private static final String DEFAULT_TAG = "L";

    /**
     * Logs at debug level.
     */
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * Logs at info level.
     */
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Logs at info level under the default tag.
     */
    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    /**
     * Logs at warn level.
     */
    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * Logs at warn level under the default tag.
     */
    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    /**
     * Logs at error level.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs the message and the throwable's stack trace at error level under the default tag.
     */
    public static void e(String msg, Throwable tr) {
        Log.e(DEFAULT_TAG, String.valueOf(msg), tr);
    }

    /**
     * Logs the message and the throwable's stack trace at error level.
     */
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
