package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import cn.jpush.android.service.PushBroadcast;

/**
 * Stand-in for the JPush client SDK's JPushInterface (not served). There is no push server: the
 * device's registration id is made here once and kept in SharedPreferences, alias and tags are
 * kept there too, and each result reaches the app's JPushMessageReceiver subclass as a broadcast,
 * as the SDK's would. Pushes come in through JCommonService.
 */
public class JPushInterface {

    /**
     * errorCode of an alias or tag call whose alias or tags are empty.
     */
    private static final int ERROR_INVALID_ARGUMENT = 1;

    public static void setDebugMode(boolean debug) {
        PushBroadcast.setDebug(debug);
    }

    /**
     * Registers the device (once) and tells the receiver its registration id and whether push is
     * on.
     */
    public static void init(Context context) {
        String registrationId = getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            PushBroadcast.prefs(context).edit().putString(PushBroadcast.KEY_REGISTRATION_ID, registrationId).apply();
        }
        PushBroadcast.log("init, registration id " + registrationId);
        Intent register = PushBroadcast.intent(context, PushBroadcast.KIND_REGISTER);
        register.putExtra(PushBroadcast.EXTRA_REGISTRATION_ID, registrationId);
        PushBroadcast.send(context, register);
        reportConnected(context, !PushBroadcast.prefs(context).getBoolean(PushBroadcast.KEY_STOPPED, false));
    }

    /**
     * Pushes are shown again.
     */
    public static void resumePush(Context context) {
        PushBroadcast.prefs(context).edit().putBoolean(PushBroadcast.KEY_STOPPED, false).apply();
        reportConnected(context, true);
    }

    /**
     * Pushes are dropped until resumePush.
     */
    public static void stopPush(Context context) {
        PushBroadcast.prefs(context).edit().putBoolean(PushBroadcast.KEY_STOPPED, true).apply();
        reportConnected(context, false);
    }

    /**
     * The id made by init, or "" before the first init.
     */
    public static String getRegistrationID(Context context) {
        return PushBroadcast.prefs(context).getString(PushBroadcast.KEY_REGISTRATION_ID, "");
    }

    public static void setAlias(Context context, int sequence, String alias) {
        int errorCode = 0;
        if (TextUtils.isEmpty(alias)) {
            errorCode = ERROR_INVALID_ARGUMENT;
        } else {
            PushBroadcast.prefs(context).edit().putString(PushBroadcast.KEY_ALIAS, alias).apply();
        }
        reportAlias(context, sequence, errorCode, alias);
    }

    public static void deleteAlias(Context context, int sequence) {
        PushBroadcast.prefs(context).edit().remove(PushBroadcast.KEY_ALIAS).apply();
        reportAlias(context, sequence, 0, null);
    }

    /**
     * Adds the tags to the ones the device has.
     */
    public static void addTags(Context context, int sequence, Set<String> tags) {
        SharedPreferences prefs = PushBroadcast.prefs(context);
        Set<String> all = new HashSet<>(prefs.getStringSet(PushBroadcast.KEY_TAGS, new HashSet<String>()));
        int errorCode = 0;
        if (tags == null || tags.isEmpty() || tags.contains(null) || tags.contains("")) {
            errorCode = ERROR_INVALID_ARGUMENT;
        } else {
            all.addAll(tags);
            prefs.edit().putStringSet(PushBroadcast.KEY_TAGS, all).apply();
        }
        reportTags(context, sequence, errorCode, all);
    }

    public static void cleanTags(Context context, int sequence) {
        PushBroadcast.prefs(context).edit().remove(PushBroadcast.KEY_TAGS).apply();
        reportTags(context, sequence, 0, new HashSet<String>());
    }

    private static void reportConnected(Context context, boolean connected) {
        Intent intent = PushBroadcast.intent(context, PushBroadcast.KIND_CONNECTED);
        intent.putExtra(PushBroadcast.EXTRA_CONNECTED, connected);
        PushBroadcast.send(context, intent);
    }

    private static void reportAlias(Context context, int sequence, int errorCode, String alias) {
        Intent intent = PushBroadcast.intent(context, PushBroadcast.KIND_ALIAS);
        intent.putExtra(PushBroadcast.EXTRA_SEQUENCE, sequence);
        intent.putExtra(PushBroadcast.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(PushBroadcast.EXTRA_ALIAS, alias);
        PushBroadcast.send(context, intent);
    }

    private static void reportTags(Context context, int sequence, int errorCode, Set<String> tags) {
        Intent intent = PushBroadcast.intent(context, PushBroadcast.KIND_TAGS);
        intent.putExtra(PushBroadcast.EXTRA_SEQUENCE, sequence);
        intent.putExtra(PushBroadcast.EXTRA_ERROR_CODE, errorCode);
        intent.putStringArrayListExtra(PushBroadcast.EXTRA_TAGS, new ArrayList<>(tags));
        PushBroadcast.send(context, intent);
    }
}
