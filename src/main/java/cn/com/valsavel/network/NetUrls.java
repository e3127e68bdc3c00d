/*
 * Builds URL and label constants once, on first use of the class. Labels and both base URLs come
 * from string resources through the application context, while the privacy and notice URLs come
 * from the session, each in a default, a type-1 and a type-4 variant. The two getters choose among
 * those variants by the current language type each time they are called. Every field is a static
 * final, so values captured at load time are never refreshed later.
 */
package cn.com.valsavel.network;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.util.LanguageHelper;

public class NetUrls {

    /**
     * A language switch after the class has loaded does not change these labels.
     */
    public static final String appTitle = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.app_title);
    public static final String apiBaseUrl = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.api_base_url);
    public static final String loginLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.login_label);
    public static final String registerLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.register_label);
    public static final String logoutLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.logout_label);

    public static final String updateLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.update_label);

    /**
     * Plain concatenation adds no separator, so api_base_url must end with "/" for the path to
     * join correctly.
     */
    public static final String appVersionCheckUrl = apiBaseUrl + "api/v2/appVersion/check";

    public static final String privacyUrl = ValsavelApplication.getInstance().getSession().getPrivacyUrl();
    public static final String privacyUrlType1 = ValsavelApplication.getInstance().getSession().getPrivacyUrlType1();
    public static final String privacyUrlType4 = ValsavelApplication.getInstance().getSession().getPrivacyUrlType4();

    public static final String noticeUrl = ValsavelApplication.getInstance().getSession().getNoticeUrl();
    public static final String noticeUrlType1 = ValsavelApplication.getInstance().getSession().getNoticeUrlType1();
    public static final String noticeUrlType4 = ValsavelApplication.getInstance().getSession().getNoticeUrlType4();

    public static final String privacyLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.privacy_label);

    /**
     * Base of the other service (register switch and token refresh).
     */
    public static final String otherBaseUrl = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.other_base_url);

    // 按当前语言类型选择地址
    public static String getNoticeUrl() {
        int currentLanguageType = LanguageHelper.getCurrentLanguageType();
        // Type 1 picks noticeUrlType1, type 4 picks noticeUrlType4, and any other type, for
        // example 2, falls back to noticeUrl.
        return (currentLanguageType == 1 ? NetUrls.noticeUrlType1
                : (currentLanguageType == 4 ? NetUrls.noticeUrlType4 : NetUrls.noticeUrl));
    }

    // 按当前语言类型选择地址
    public static String getPrivacyUrl() {
        // Same selection rule as getNoticeUrl.
        int currentLanguageType = LanguageHelper.getCurrentLanguageType();
        return (currentLanguageType == 1 ? NetUrls.privacyUrlType1
                : (currentLanguageType == 4 ? NetUrls.privacyUrlType4 : NetUrls.privacyUrl));
    }
}
