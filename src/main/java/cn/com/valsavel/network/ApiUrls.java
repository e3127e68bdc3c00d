/*
 * Holds request constants for the network layer: the server URL, app code and version-check URL
 * are read once when the class is first loaded, while the organization, institution and language
 * getters read current state on every call. Reading CHECK_VERSION also initialises NetUrls, so the
 * application session and context must be ready before this class is touched.
 */
package cn.com.valsavel.network;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.util.LanguageHelper;

public class ApiUrls {

    /**
     * Declared as Object, so these hold boxed Integer values rather than primitive ints.
     */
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

    /**
     * Not cached, so a change in the session is seen on the next call.
     */
    public static String getDefaultOrganizationId() {
        return ValsavelApplication.getInstance().getSession().getDefaultOrganizationId();
    }

    public static String getDefaultOrganizationCode() {
        return ValsavelApplication.getInstance().getSession().getDefaultOrganizationCode();
    }

    public static String getInstitutionId() {
        return ValsavelApplication.getInstance().getSession().getInstitutionId();
    }

    /**
     * The school of the school (VIP) edition is its institution, so its id is the institution id.
     */
    public static String getSchoolId() {
        return getInstitutionId();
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
