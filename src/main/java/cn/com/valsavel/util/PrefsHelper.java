package cn.com.valsavel.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core.AppConstants;

/**
 * SharedPreferences 存取工具。
 */
public class PrefsHelper {

    /**
     * Each value lives in its own preference file, named by the same key as the entry. A null
     * context falls back to the application context, and commit writes synchronously.
     */
    public static void saveTimestamp(long time, Context paramContext) {
        if (paramContext == null) {
            paramContext = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = paramContext.getSharedPreferences(AppConstants.expiresInKey, paramContext.MODE_PRIVATE).edit();
        editor.putLong(AppConstants.expiresInKey, time);
        editor.commit();
    }

    /**
     * Stored under accessTokenKey.
     */
    public static void saveUserId(String userId, Context paramContext) {
        if (paramContext == null) {
            paramContext = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = paramContext.getSharedPreferences(AppConstants.accessTokenKey, paramContext.MODE_PRIVATE).edit();
        editor.putString(AppConstants.accessTokenKey, userId);
        editor.commit();
    }

    /**
     * Stored under loginTimeKey.
     */
    public static void saveName(String name, Context paramContext) {
        if (paramContext == null) {
            paramContext = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = paramContext.getSharedPreferences(AppConstants.loginTimeKey, paramContext.MODE_PRIVATE).edit();
        editor.putString(AppConstants.loginTimeKey, name);
        editor.commit();
    }

    /**
     * Stored under refreshTokenKey, the same file and key that getAccessToken reads.
     */
    public static void saveAccessToken(String name, Context paramContext) {
        if (paramContext == null) {
            paramContext = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = paramContext.getSharedPreferences(AppConstants.refreshTokenKey, paramContext.MODE_PRIVATE).edit();
        editor.putString(AppConstants.refreshTokenKey, name);
        editor.commit();
    }

    /**
     * Returns "" when nothing has been saved.
     */
    public static String getAccessToken(Context paramContext) {
        if (paramContext == null) {
            paramContext = ValsavelApplication.getAppContext2();
        }
        return paramContext.getSharedPreferences(AppConstants.refreshTokenKey, paramContext.MODE_PRIVATE)
                .getString(AppConstants.refreshTokenKey, "");
    }
}
