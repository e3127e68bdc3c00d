package cn.com.valsavel.network;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.util.LanguageHelper;

public class ApiUrls {

    public static final Object typeZero = 0;
    public static final Object typeOne = 1;

    /**
     * 默认服务器地址
     */
    public static final String defaultServerUrl = ValsavelApplication.getInstance().getSession().getDefaultServerUrl();

    /**
     * Language type 1 gives "ZH"; every other type, including 4, gives "EN".
     */
    public static String getLanguage() {
        if (LanguageHelper.getCurrentLanguageType() == 1) {
            //简体中文
            return "ZH";
        } else {
            // 英文
            return "EN";
        }
    }

    public static String getLearnUrl() {
        return ValsavelApplication.getInstance().getSession().getLearnUrl();
    }

    public static String getAccountUrl() {
        return ValsavelApplication.getInstance().getSession().getAccountUrl();
    }

    public static String getLessonUrl() {
        return ValsavelApplication.getInstance().getSession().getLessionUrl();
    }

    /**
     * The school of the school (VIP) edition is its institution, so its id is the lesson url.
     */
    public static String getSchoolId() {
        return getLessonUrl();
    }

    /**
     * 应用编码，版本检查时发送
     */
    public static final String appCode = ValsavelApplication.getInstance().getSession().getAppCode();

    /**
     * 版本检查地址
     */
    public static final String CHECK_VERSION = NetUrls.appVersionCheckUrl;

    public static String urlTypeKey = "url_type";
    public static String learnKey = "learn";
    public static String accountKey = "account";
    public static String lessonKey = "lesson";
}
