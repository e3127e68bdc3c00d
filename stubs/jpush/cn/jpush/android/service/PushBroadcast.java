package cn.jpush.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Part of the stand-in for the JPush client SDK (not served): how the stand-in reports to the
 * app. Every report is a broadcast with ACTION and the app's package as category, limited to the
 * app's package, which the app's JPushMessageReceiver subclass receives through its manifest
 * entry; EXTRA_KIND tells which callback it is for. The SDK's state (registration id, alias,
 * tags, stopped) is kept in the SharedPreferences file PREFS.
 */
public class PushBroadcast {

    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_KIND = "jpush.kind";
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTED = "connected";
    public static final String KIND_ALIAS = "alias";
    public static final String KIND_TAGS = "tags";
    public static final String KIND_ARRIVED = "arrived";
    public static final String KIND_OPENED = "opened";
    public static final String KIND_DISMISSED = "dismissed";
    public static final String KIND_MESSAGE = "message";

    public static final String EXTRA_REGISTRATION_ID = "jpush.registration_id";
    public static final String EXTRA_CONNECTED = "jpush.connected";
    public static final String EXTRA_SEQUENCE = "jpush.sequence";
    public static final String EXTRA_ERROR_CODE = "jpush.error_code";
    public static final String EXTRA_ALIAS = "jpush.alias";
    public static final String EXTRA_TAGS = "jpush.tags";
    public static final String EXTRA_MSG_ID = "jpush.msg_id";
    public static final String EXTRA_TITLE = "jpush.title";
    public static final String EXTRA_CONTENT = "jpush.content";
    public static final String EXTRA_EXTRAS = "jpush.extras";
    public static final String EXTRA_MESSAGE = "jpush.message";

    public static final String PREFS = "jpush_standin";
    public static final String KEY_REGISTRATION_ID = "registration_id";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_TAGS = "tags";
    public static final String KEY_STOPPED = "stopped";
    public static final String KEY_NOTIFICATION_ID = "notification_id";

    public static final String TAG = "JPush";

    private static boolean sDebug;

    /**
     * A report for the app's receiver, not sent yet.
     */
    public static Intent intent(Context context, String kind) {
        Intent intent = new Intent(ACTION);
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_KIND, kind);
        return intent;
    }

    public static void send(Context context, Intent intent) {
        log("report " + intent.getStringExtra(EXTRA_KIND));
        context.sendBroadcast(intent);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String msg) {
        if (sDebug) {
            Log.d(TAG, msg);
        }
    }
}
