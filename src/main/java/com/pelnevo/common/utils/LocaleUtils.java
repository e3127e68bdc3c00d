package com.pelnevo.common.utils;

import java.util.Locale;

/**
 * 系统语言设置中的地区。
 */
public class LocaleUtils {

    /**
     * ISO 3166 country code of the default locale, e.g. "US"; "" when the locale has no country.
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
