/*
 * Keeps app-wide preferences in PreferenceUtil under fixed string keys, reached through a
 * singleton that getInstance creates on first use. Each setter writes one value, and each getter
 * reads it back with a default when nothing is stored: false for flags, -1 for the ignored update
 * version and the app language, and an empty string for the push id. The file cache map is the one
 * structured value. toJson turns it into JSON text with Gson before it is stored, and parseMap
 * turns it back into a map on read, so each read gives a new map that callers must write back
 * after changing it.
 */
package cn.com.valsavel.core2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.pelnevo.common.preferences.PreferenceUtil;

import java.util.HashMap;

public class AppSettings {
    private String receivesMessageKey = "isReceivesMessage";
    private String rememberPwdKey = "rememberPwd";

    private String updateIgnoreVersionKey = "update_ignore_version";

    private String privacyAgreedKey = "isPrivacyAgreed";
    private String welcomeAgreedKey = "isWelcomeAgreedChecked";
    private String firstOpenAppKey = "isFirstOpenApp";

    private String lastAppVersionKey = "lastAppVersion";
    private String serverAppVersionKey = "serverAppVer";

    private String fileCachedMapKey = "fileCachedMap";
    private String appLanguageKey = "app_language";

    private String taskDraftKey = "taskDraft";
    private String pushRegisterIdKey = "PushRegisterId";
    private static AppSettings _instance;

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static AppSettings getInstance() {
        if (_instance == null) {
            _instance = new AppSettings();
        }
        return _instance;
    }

    /**
     * Returns null when Gson rejects the text, after printing the exception. Gson also gives null
     * for an empty string, which is the stored default, and callers such as FileCacheUtils treat
     * null as an empty cache.
     */
    public static HashMap<String, Object> parseMap(String json) {
        HashMap<String, Object> map = null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * A null map serializes to the JSON literal null, and parseMap later reads that back as a null
     * map.
     */
    public static String toJson(HashMap<String, Object> param) {
        String json = "";
        try {
            json = new Gson().toJson(param);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setAppLanguage(int language) {
        PreferenceUtil.put(appLanguageKey, language);
    }

    public void setUpdateIgnoreVersion(Integer updateIgnoreVersion) {
        PreferenceUtil.put(updateIgnoreVersionKey, updateIgnoreVersion);
    }

    /**
     * Passing null stores the text "null", so getFileCachedMap then reports no cached entries.
     */
    public void setFileCachedMap(HashMap<String, Object> cachedMap) {
        String json = toJson(cachedMap);
        PreferenceUtil.put(fileCachedMapKey, json);
    }

    public void setRememberPwd(boolean rememberPwd) {
        PreferenceUtil.put(rememberPwdKey, rememberPwd);
    }

    public void setPushRegisterId(String id) {
        PreferenceUtil.put(pushRegisterIdKey, id);
    }

    public void setPrivacyAgreed(boolean isChecked) {
        PreferenceUtil.put(privacyAgreedKey, isChecked);
    }

    public boolean isRememberPwd() {
        return (boolean) PreferenceUtil.get(rememberPwdKey, false);
    }

    /**
     * Returns -1 when no version has been stored.
     */
    public int getUpdateIgnoreVersion() {
        return (int) PreferenceUtil.get(updateIgnoreVersionKey, -1);
    }

    public void setWelcomeAgreed(boolean value) {
        PreferenceUtil.put(welcomeAgreedKey, value);
    }

    public boolean isPrivacyAgreed() {
        return (boolean) PreferenceUtil.get(privacyAgreedKey, false);
    }

    public boolean isWelcomeAgreed() {
        return (boolean) PreferenceUtil.get(welcomeAgreedKey, false);
    }


    /**
     * Returns null when nothing is stored or when the stored text can't be parsed.
     */
    public HashMap<String, Object> getFileCachedMap() {
        String json = (String) PreferenceUtil.get(fileCachedMapKey, "");
        return parseMap(json);
    }

    public int getAppLanguage() {
        // Returns -1 when no language has been saved.
        return (int) PreferenceUtil.get(appLanguageKey, -1);
    }

    public String getPushRegisterId() {
        return (String) PreferenceUtil.get(pushRegisterIdKey, "");
    }

    private AppSettings() {

    }
}
