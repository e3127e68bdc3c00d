/*
 * Enumerates request error kinds, each with a numeric code and a display message loaded lazily
 * from string resources and cached on the constant. Client-side kinds use small numbers, while
 * login expiry and missing permission carry the HTTP status values 401 and 403. Because the cached
 * text outlives a locale change, changeLanguage clears and reloads every message.
 */
package cn.com.valsavel.network.retrofit;

import android.content.Context;
import android.text.TextUtils;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;

public enum ErrorCode {

    NO_NETWORK(1),

    SERVER_CONNECT_ERROR(2),

    SERVER_RESPONSE_PARSE_ERROR(3),

    SERVER_OTHER_ERROR(4),
    /**
     * 登录失效
     */
    RESULT_ERROR_LOGIN_EXPIRED(401),

    /**
     * 无此权限
     */
    RESULT_ERROR_NO_PERMISSION(403),

    /**
     * kick out
     */
    RESULT_ERROR_KICKOUT(5),

    RESULT_ERROR_OTHER(6);

    /**
     * Mutable through setCode, and each enum constant is a single shared instance, so a change is
     * seen by every user of that constant.
     */
    private int code;

    private String message;

    ErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static void changeLanguage(Context context) {
        // Clearing first makes the second loop reload every message from the resources in the
        // current language.
        for (ErrorCode item : values()) {
            item.setMessage("");
        }
        for (ErrorCode item : values()) {
            item.getMessage(context);
        }
    }

    public void setCode(int code) {
        this.code = code;

    }

    public String getMessage() {
        return getMessage(ValsavelApplication.getAppContext2());

    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The context argument is only checked for null; strings are always read from the application
     * context.
     */
    public String getMessage(Context context) {
        if (context == null) {
            return "";
        }
        // A cached non-empty message is returned as is; an empty one, as
        // RESULT_ERROR_LOGIN_EXPIRED always has, is recomputed on each call.
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        switch (this) {
            case NO_NETWORK:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.no_network);
                break;
            case SERVER_CONNECT_ERROR:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.server_connect_error);
                break;
            case SERVER_RESPONSE_PARSE_ERROR:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.server_response_parse_error);
                break;
            case SERVER_OTHER_ERROR:
            case RESULT_ERROR_OTHER:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.server_other_error);
                break;
            case RESULT_ERROR_LOGIN_EXPIRED:
                this.message = "";
                break;
            case RESULT_ERROR_NO_PERMISSION:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.no_permission);
                break;
            case RESULT_ERROR_KICKOUT:
                this.message = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.kickout);
                break;
        }
        return message;
    }
}
