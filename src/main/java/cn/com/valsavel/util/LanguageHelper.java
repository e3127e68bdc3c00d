/*
 * Maps between the app's numeric language types and Android locales, and applies the chosen
 * locale. Type 1 is Simplified Chinese, 3 is English and 4 is Japanese, and 3 is the fallback.
 * setLanguage saves the type and applies it to both application contexts. wrapContext applies the
 * saved choice to a given context. Both go through resolveLocale, so once a type is saved it
 * decides the locale instead of the device setting.
 */
package cn.com.valsavel.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.module.main.bean.LanguageBean;

import com.pelnevo.common.app.BaseApplication;
import com.pelnevo.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语言配置。
 */
public class LanguageHelper {

    /**
     * Read once, when the class is first used, so the application context must already exist at
     * that point.
     */
    private static boolean japaneseHidden = BaseApplication.getAppContext().getResources().getBoolean(AppResourceIds.BooleanResources.hide_japanese);

    /**
     * Derives the type from the context's current configuration locale, not from the saved
     * setting. zh gives 1, ja gives 4 unless Japanese is hidden, and any other language or any
     * exception gives 3. On API 24 and later only the first locale in the list counts.
     */
    public static int getLanguageType(Context context) {
        int lang = 3;
        try {
            Resources res = context.getResources();
            Configuration config = res.getConfiguration();
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = config.getLocales().get(0);
            } else {
                locale = config.locale;
            }
            String language = locale.getLanguage();
            if ("zh".equalsIgnoreCase(language)) {
                lang = 1;
            } else if ("en".equalsIgnoreCase(language)) {
                lang = 3;
            } else if ("ja".equalsIgnoreCase(language) && !japaneseHidden) {
                lang = 4;
            } else {
                lang = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lang;
    }

    /**
     * English and Simplified Chinese are always listed, in that order, and Japanese is appended
     * only when it is not hidden.
     */
    public static List<LanguageBean> getLanguageList() {
        List<LanguageBean> list = new ArrayList<>();
        list.add(new LanguageBean(3, "English"));
        list.add(new LanguageBean(1, "简体中文"));
        if (!japaneseHidden) {
            list.add(new LanguageBean(4, "日本語"));
        }
        return list;
    }

    private static void saveLanguageType(int lang) {
        AppSettings.getInstance().setAppLanguage(lang);
    }

    /**
     * The save must come first because applyLocale reads the stored type through resolveLocale.
     */
    public static void setLanguage(Context context, int lang) {
        LogUtils.error("Helper", "setLanguageType==" + lang);
        saveLanguageType(lang);
        applyLocale(ValsavelApplication.getAppContext2());
        applyLocale(BaseApplication.getAppContext());
    }

    /**
     * Reads the locale currently applied to the application context, which setLanguage updates.
     */
    public static int getCurrentLanguageType() {
        return getLanguageType(ValsavelApplication.getAppContext2());
    }

    public static String getLanguageName(Context context) {
        String name = "";
        int type = getLanguageType(context);
        switch (type) {
            case 1:
                name = "简体中文";
                break;
            case 3:
                name = "English";
                break;
            case 4:
                name = "日本語";
                break;
            case 0:
            default:
                name = "Other";
                break;
        }
        return name;
    }

    /**
     * On API 24 and later this returns a new context built from the modified configuration, so the
     * caller must use the returned context. Below 24 it updates the given resources in place and
     * returns the same context. Both paths set the process-wide default locale.
     */
    public static Context wrapContext(Context context) {
        try {
            Resources res = context.getResources();
            Configuration conf = res.getConfiguration();
            Locale targetLocale = resolveLocale();
            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(targetLocale);
                LocaleList.setDefault(localeList);
                conf.setLocale(targetLocale);
                conf.setLocales(localeList);
                return context.createConfigurationContext(conf);
            } else {
                Locale.setDefault(targetLocale);
                conf.locale = targetLocale;
                conf.setLayoutDirection(targetLocale);
                res.updateConfiguration(conf, res.getDisplayMetrics());
                return context;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return context;
    }

    public static boolean isChinese() {
        return getCurrentLanguageType() == 1;
    }

    /**
     * A negative stored type means nothing has been saved, so the device locale decides: a stored
     * -1 on a zh device gives type 1 and SIMPLIFIED_CHINESE. A saved 4 falls back to English while
     * Japanese is hidden, and any unknown value also gives English.
     */
    private static Locale resolveLocale() {
        int type = AppSettings.getInstance().getAppLanguage();
        if (type < 0) {
            type = getLanguageType(BaseApplication.getAppContext());
        }
        switch (type) {
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            case 3:
                return Locale.ENGLISH;
            case 4:
                if (japaneseHidden) {
                    return Locale.ENGLISH;
                } else {
                    return Locale.JAPAN;
                }
            case 0:
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Unlike wrapContext, this updates the context's existing Resources in place on every API
     * level. Resources looked up afterwards through this context use the new locale.
     */
    private static void applyLocale(Context context) {
        try {
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            Locale targetLocale = resolveLocale();
            Locale.setDefault(targetLocale);

            if (Build.VERSION.SDK_INT >= 24) {
                LocaleList localeList = new LocaleList(targetLocale);
                LocaleList.setDefault(localeList);
                conf.setLocale(targetLocale);
                conf.setLocales(localeList);
            } else {
                conf.locale = targetLocale;
                conf.setLayoutDirection(targetLocale);
            }
            res.updateConfiguration(conf, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
