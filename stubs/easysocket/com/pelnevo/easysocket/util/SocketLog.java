package com.pelnevo.easysocket.util;

import android.util.Log;

/**
 * Stand-in for the EasySocket library's util.SocketLog (the library is not served): the library's
 * log, written to logcat under the tag EasySocket.
 */
public class SocketLog {

    private static final String TAG = "EasySocket";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
