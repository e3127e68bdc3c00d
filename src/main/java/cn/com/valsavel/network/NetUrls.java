package cn.com.valsavel.network;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.util.LanguageHelper;

public class NetUrls {

    /**
     * These strings are resolved once, when the class loads; a later language switch does not
     * refresh them.
     */
    public static final String appTitle = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.app_title);
    public static final String apiBaseUrl = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.api_base_url);
    public static final String loginLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.login_label);
    public static final String registerLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.register_label);
    public static final String logoutLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.logout_label);

    public static final String updateLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.update_label);

    /**
     * Built by plain concatenation, so apiBaseUrl must end with "/" for the path to join
     * correctly.
     */
    public static final String appVersionCheckUrl = apiBaseUrl + "api/v2/appVersion/check";

    /**
     * Like the labels above, these addresses are taken from the session once and stay fixed for
     * the life of the class.
     */
    public static final String baseUrlDefault = ValsavelApplication.getInstance().getSession().getBaseUrlDefault();
    public static final String baseUrlType1 = ValsavelApplication.getInstance().getSession().getBaseUrlType1();
    public static final String baseUrlType4 = ValsavelApplication.getInstance().getSession().getBaseUrlType4();

    public static final String fallbackUrl = ValsavelApplication.getInstance().getSession().getFallbackUrl();
    public static final String fallbackUrlType1 = ValsavelApplication.getInstance().getSession().getFallbackUrlType1();
    public static final String fallbackUrlType4 = ValsavelApplication.getInstance().getSession().getFallbackUrlType4();

    public static final String privacyLabel = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.privacy_label);

    /**
     * Base of the other service (register switch and token refresh).
     */
    public static final String otherBaseUrl = ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.other_base_url);

    // 按当前语言类型选择地址
    public static String getFallbackUrl() {
        // Type 1 picks the Type1 address and type 4 the Type4 address; any other type falls back
        // to the default. The language is read on each call, but the addresses are not.
        int currentLanguageType = LanguageHelper.getCurrentLanguageType();
        return (currentLanguageType == 1 ? NetUrls.fallbackUrlType1
                : (currentLanguageType == 4 ? NetUrls.fallbackUrlType4 : NetUrls.fallbackUrl));
    }

    // 按当前语言类型选择地址
    public static String getBaseUrl() {
        // Same selection rule as getFallbackUrl.
        int currentLanguageType = LanguageHelper.getCurrentLanguageType();
        return (currentLanguageType == 1 ? NetUrls.baseUrlType1
                : (currentLanguageType == 4 ? NetUrls.baseUrlType4 : NetUrls.baseUrlDefault));
    }
}
