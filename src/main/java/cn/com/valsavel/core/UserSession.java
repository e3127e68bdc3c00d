package cn.com.valsavel.core;

import java.util.List;

/**
 * The configuration of one app built on this code: its names, codes, agreement pages and banners.
 * Each app subclasses it and returns the subclass from ValsavelApplication.getSession(). The getters
 * the screens call are built here from the subclass's values; the signed-in user itself is kept by
 * core2.UserSession.
 */
public abstract class UserSession {

    public abstract String getAppName();

    public abstract String getAppCode();

    public abstract boolean isGuestModeEnabled();

    public abstract String getPrivacyUrlEn();

    public abstract String getPrivacyUrlCn();

    public abstract String getPrivacyUrlJp();

    public abstract String getNoticeUrlEn();

    public abstract String getNoticeUrlCn();

    public abstract String getNoticeUrlJp();

    public abstract List<Integer> getBannerList();

    public abstract String getExtraParams();

    public abstract boolean isSchoolEdition();

    public abstract String getAppId();

    public abstract String getOrgCode();

    /**
     * Signed in when the stored user has a token and an id.
     */
    public boolean isLoggedIn() {
        return cn.com.valsavel.core2.UserSession.isLoggedIn();
    }

    /**
     * The school edition is the VIP build: its data is scoped to one institution.
     */
    public boolean isVip() {
        return isSchoolEdition();
    }

    /**
     * The app code sent with the version check.
     */
    public String getDefaultServerUrl() {
        return getAppCode();
    }

    /**
     * The default organization id, used until the user has chosen one.
     */
    public String getDefaultOrganizationId() {
        return getAppId();
    }

    /**
     * The default organization code.
     */
    public String getDefaultOrganizationCode() {
        return getOrgCode();
    }

    /**
     * The institution id of the school edition, carried in its extra params.
     */
    public String getInstitutionId() {
        return getExtraParams();
    }

    /**
     * The organization named in verification-code requests.
     */
    public String getOrganization() {
        return getOrganizationCode();
    }

    public String getOrganizationCode() {
        return getOrgCode();
    }

    /**
     * The privacy page in English, the default language.
     */
    public String getPrivacyUrl() {
        return getPrivacyUrlEn();
    }

    /**
     * The privacy page for language type 1 (Chinese).
     */
    public String getPrivacyUrlType1() {
        return getPrivacyUrlCn();
    }

    /**
     * The privacy page for language type 4 (Japanese).
     */
    public String getPrivacyUrlType4() {
        return getPrivacyUrlJp();
    }

    /**
     * The user agreement in English, the default language.
     */
    public String getNoticeUrl() {
        return getNoticeUrlEn();
    }

    /**
     * The user agreement for language type 1 (Chinese).
     */
    public String getNoticeUrlType1() {
        return getNoticeUrlCn();
    }

    /**
     * The user agreement for language type 4 (Japanese).
     */
    public String getNoticeUrlType4() {
        return getNoticeUrlJp();
    }

    /**
     * The banners shown while no remote banner is loaded.
     */
    public List<Integer> getDefaultBanners() {
        return getBannerList();
    }
}
