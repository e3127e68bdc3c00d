/*
 * Stores the logged-in user's session in PreferenceUtil under fixed keys, through a singleton that
 * getInstance creates on first use. The instance setters return this, so calls can be chained.
 * Static helpers act on the session as a whole: saveUser copies a UserBean's id, names and avatar
 * into separate keys and also keeps a Gson JSON copy, while clearUser overwrites those keys with
 * -1 or empty strings. isLoggedIn counts a non-empty token together with a non-negative user id as
 * logged in. getSavedUser rebuilds the bean from the JSON copy, and the organization id falls back
 * to the ApiUrls default when none is stored.
 */
package cn.com.valsavel.core2;

import android.text.TextUtils;

import cn.com.valsavel.util.StringUtils;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.ApiUrls;

import com.google.gson.Gson;
import com.pelnevo.common.preferences.PreferenceUtil;

public class UserSession {
    private String savePwdKey = "savePwd";
    private String userNameKey = "userName";
    private String nickNameKey = "nickName";
    private String userIdKey = "userId";
    private String loginPwdKey = "loginPwd";

    private String accountKey = "account";
    private String loginTypeKey = "loginType";
    private String phoneAreaCodeKey = "phoneAreaCode";
    private String tokenIdKey = "tokenId";
    private String avatarUrlKey = "avatarUrl";
    private String userBeanKey = "userBean";
    private String taskDraftKey = "taskDraft";
    private String organizationIdKey = "organizationId";
    private String institutionIdKey = "institutionId";
    private String noticeTipsEnabledKey = "noticeTipsEnabled";

    private String deviceCheckedKey = "isDeviceChecked";
    private static UserSession _instance;

    public static UserSession getInstance() {
        if (_instance == null) {
            _instance = new UserSession();
        }
        return _instance;
    }

    /**
     * No token is written here; isLoggedIn depends on a token set separately through setTokenId.
     */
    public static void saveUser(UserBean userBean) {
        UserSession spManager = UserSession.getInstance();
        spManager.setUserId(userBean.getId());
        spManager.setUserName(userBean.getUsername());
        spManager.setNickName(userBean.getNickname());
        spManager.setAvatarUrl(userBean.getAvatar());
        // If serialization throws, the exception is printed and swallowed, so the old JSON copy
        // stays while the separate fields above already hold the new values.
        try {
            spManager.setUserBeanJson(new Gson().toJson(userBean));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserSession setLoginType(int loginType) {
        PreferenceUtil.put(loginTypeKey, loginType);
        return this;
    }

    public UserSession setUserId(long userId) {
        PreferenceUtil.put(userIdKey, userId);
        return this;
    }

    public UserSession setUserName(String userName) {
        PreferenceUtil.put(userNameKey, userName);
        return this;
    }

    public UserSession setDeviceChecked(boolean isDeviceChecked) {
        PreferenceUtil.put(deviceCheckedKey, isDeviceChecked);
        return this;
    }

    public UserSession setNickName(String nickName) {
        PreferenceUtil.put(nickNameKey, nickName);
        return this;
    }

    public String getUserName() {
        return (String) PreferenceUtil.get(userNameKey, "");
    }

    public UserSession setAvatarUrl(String avatarUrl) {
        PreferenceUtil.put(avatarUrlKey, avatarUrl);
        return this;
    }


    public String getNickName() {
        return (String) PreferenceUtil.get(nickNameKey, "");
    }

    public UserSession setLoginPwd(String loginPwd) {
        PreferenceUtil.put(loginPwdKey, loginPwd);
        return this;
    }

    public String getAvatarUrl() {
        return (String) PreferenceUtil.get(avatarUrlKey, "");
    }

    public UserSession setAccount(String account) {
        PreferenceUtil.put(accountKey, account);
        return this;
    }

    /**
     * Returns -1 when no id is stored; setUserId(long) is what writes this key, so the stored
     * value is a Long.
     */
    public Long getUserId() {
        return ((Long) PreferenceUtil.get(userIdKey, -1L)).longValue();
    }

    public UserSession setPhoneAreaCode(String phoneAreaCode) {
        PreferenceUtil.put(phoneAreaCodeKey, phoneAreaCode);
        return this;
    }

    public String getLoginPwd() {
        return (String) PreferenceUtil.get(loginPwdKey, "");
    }

    public UserSession setTokenId(String tokenId) {
        PreferenceUtil.put(tokenIdKey, tokenId);
        return this;
    }

    public String getAccount() {
        return (String) PreferenceUtil.get(accountKey, "");
    }


    public UserSession setUserBeanJson(String userBean) {
        PreferenceUtil.put(userBeanKey, userBean);
        return this;
    }

    public String getTokenId() {
        return (String) PreferenceUtil.get(tokenIdKey, "");
    }

    public UserSession setTaskDraft(String taskDraft) {
        PreferenceUtil.put(taskDraftKey, taskDraft);
        return this;
    }

    public String getUserBeanJson() {
        return (String) PreferenceUtil.get(userBeanKey, "");
    }

    public String getTaskDraft() {
        return (String) PreferenceUtil.get(taskDraftKey, "");
    }

    private UserSession putOrganizationId(String value) {
        PreferenceUtil.put(organizationIdKey, value);
        return this;
    }

    /**
     * Overwrites values instead of removing keys: -1 for the login type and user id, empty strings
     * for the rest. Because the token becomes empty, isLoggedIn returns false afterwards.
     */
    public static void clearUser() {
        UserSession sessionManager = UserSession.getInstance();
        sessionManager.setLoginType(-1);
        sessionManager.setUserName("");
        sessionManager.setNickName("");
        sessionManager.setPhoneAreaCode("");
        sessionManager.setUserId(-1);
        sessionManager.setTokenId("");
        sessionManager.setAvatarUrl("");
        sessionManager.setUserBeanJson("");
        sessionManager.putOrganizationId("");

    }

    /**
     * Example: token "abc" with user id 0 counts as logged in, while token "abc" with id -1 (the
     * value clearUser writes) does not. An empty token fails whatever the id is.
     */
    public static boolean isLoggedIn() {
        String tokenId = UserSession.getInstance().getTokenId();
        long userId = UserSession.getInstance().getUserId();
        if (TextUtils.isEmpty(tokenId)) {
            return false;
        } else {
            return userId >= 0;
        }
    }

    /**
     * Gives an empty UserBean instead of failing when no JSON is stored or when parsing throws, so
     * callers can read its fields directly.
     */
    public static UserBean getSavedUser() {
        UserBean userBean = new UserBean();
        try {
            String userBeanJson = UserSession.getInstance().getUserBeanJson();
            if (StringUtils.isEmpty(userBeanJson)) {
                return userBean;
            }
            return new Gson().fromJson(userBeanJson, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userBean;
    }

    /**
     * Falls back to the user name when the nickname is empty. Both default to an empty string, so
     * with no user saved the result is empty.
     */
    public static String getDisplayName() {
        String nickName = UserSession.getInstance().getNickName();
        if (StringUtils.isEmpty(nickName)) {
            nickName = UserSession.getInstance().getUserName();
        }
        return nickName;
    }

    /**
     * Public static entry point, needed because putOrganizationId is private.
     */
    public static void setOrganizationId(String value) {
        UserSession.getInstance().putOrganizationId(value);
    }

    private String loadOrganizationId() {
        return (String) PreferenceUtil.get(organizationIdKey, "");
    }

    /**
     * An empty stored id (the default, or the value clearUser writes) returns the ApiUrls default
     * organization id; otherwise the stored id is read again and returned.
     */
    public static String resolveOrganizationId() {
        String orgId = UserSession.getInstance().loadOrganizationId();
        if (StringUtils.isEmpty(orgId)) {
            return ApiUrls.getDefaultOrganizationId();
        }
        return UserSession.getInstance().loadOrganizationId();
    }

    public static String getOrganizationId() {
        return resolveOrganizationId();
    }

    public boolean isDeviceChecked() {
        return (boolean) PreferenceUtil.get(deviceCheckedKey, false);
    }

    private UserSession() {
    }
}
