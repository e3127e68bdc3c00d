/*
 * Persists login values in SharedPreferences. Each value sits in its own private file, named by
 * the same AppConstants key used for the entry. Every method falls back to the application context
 * when given null. Each save uses commit, which writes synchronously on the calling thread, and
 * its success flag is ignored.
 */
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
     * The time is stored as a long, so any reader must open the expiresInKey file and call getLong
     * with the same key.
     */
    public static void saveTimestamp(long time, Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.expiresInKey, context.MODE_PRIVATE).edit();
        editor.putLong(AppConstants.expiresInKey, time);
        editor.commit();
    }

    /**
     * Overwrites any token saved earlier in the accessTokenKey file.
     */
    public static void saveAccessToken(String accessToken, Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.accessTokenKey, context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.accessTokenKey, accessToken);
        editor.commit();
    }

    public static void saveLoginTime(String loginTime, Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.loginTimeKey, context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.loginTimeKey, loginTime);
        editor.commit();
    }

    /**
     * Stored under refreshTokenKey, the same file and key that getRefreshToken reads.
     */
    public static void saveRefreshToken(String refreshToken, Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(AppConstants.refreshTokenKey, context.MODE_PRIVATE).edit();
        editor.putString(AppConstants.refreshTokenKey, refreshToken);
        editor.commit();
    }

    /**
     * Returns an empty string when no refresh token has been saved.
     */
    public static String getRefreshToken(Context context) {
        if (context == null) {
            context = ValsavelApplication.getAppContext2();
        }
        return context.getSharedPreferences(AppConstants.refreshTokenKey, context.MODE_PRIVATE)
                .getString(AppConstants.refreshTokenKey, "");
    }
}
