/*
 * Builds the parameter map shared by requests. It holds the organization id under two key
 * spellings, the institution id under two spellings for VIP users only, and a server language
 * code. Each call returns a new map read from the current session and app state.
 */
package cn.com.valsavel.network.retrofit.valsavel;

import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.util.LanguageHelper;

import java.util.HashMap;

public class CommonParamsFactory {

    public static HashMap<String, Object> getCommonParams() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("organizationId", UserSession.resolveOrganizationId());
        params.put("organization_id", UserSession.resolveOrganizationId());
        if (ValsavelApplication.isVip()) {
            params.put("institution_id", ApiUrls.getInstitutionId());
            params.put("institutionId", ApiUrls.getInstitutionId());
        }
        int languageType = LanguageHelper.getCurrentLanguageType();
        // map the app's language type to the server's language code
        int language = 1;
        // Type 1 becomes 0, type 4 becomes 2, and any other value keeps the default 1, so type 3
        // sends 1.
        if (languageType == 1) {
            language = 0;
        } else if (languageType == 4) {
            language = 2;
        }
        params.put("language", language);
        return params;
    }
}
