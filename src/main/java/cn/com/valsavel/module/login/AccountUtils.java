/*
 * Static helpers for the login and password screens. Some are pure: they join a region code and an
 * account with "-", split that prefix back out of a stored mobile, pick the master organization
 * and validate typed input, showing a toast on failure. The others send one account-service
 * request through ValsaVelCallBack and pass the result to a Callback2. loadDefaultRegion first
 * asks NetworkLocation for a country code and then calls fetchRegion. fetchUserByAccount turns
 * error code 500 into a null success.
 */
package cn.com.valsavel.module.login;

import android.text.TextUtils;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.RegionBeanList;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.util.NetworkLocation;
import cn.com.valsavel.util.RegexValidator;
import cn.com.valsavel.util.StringUtils;

import com.pelnevo.common.ui.dialog.ToastUtils;
import com.pelnevo.common.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountUtils {
    /**
     * Returns the first organization whose isMaster() is true, scanning in list order. Returns
     * null for a null list, an empty list, or a list with no master.
     */
    public static OrganizationBean findMasterOrganization(List<OrganizationBean> organizationList) {
        if (organizationList == null) {
            return null;
        }
        for (int i = 0; i < organizationList.size(); i++) {
            if (organizationList.get(i).isMaster()) {
                return organizationList.get(i);
            }
        }
        return null;
    }

    /**
     * Takes the text before the first "-" of the stored mobile. For "86-13800000000" the split
     * gives ["86", "13800000000"] and "86" is returned. A mobile with no "-", or one ending in
     * "86-", splits to a single element and yields "".
     */
    public static String getPhonePrefix(UserBean user) {
        if (user == null || user.getMobile() == null) {
            return "";
        }
        String[] s = user.getMobile().split("-");
        if (s == null || s.length < 2) {
            return "";
        }
        return s[0];
    }

    /**
     * With a non-empty region code, ("86", "13800000000") becomes "86-13800000000". With an empty
     * code the account is returned unchanged, so email accounts pass through as they are.
     */
    public static String joinRegionAccount(String regionCode, String account) {
        if (!StringUtils.isEmpty(regionCode)) {
            return regionCode + "-" + account;
        }
        return account;
    }

    /**
     * Fetches the user for the id in UserSession. Unlike the other request helpers here, this one
     * does not call onStart first.
     */
    public static void loadCurrentUser(Callback2<UserBean> callback) {
        ServiceFactory.getAiAccountService()
                .getUserInfo(UserSession.getInstance().getUserId())
                .enqueue(new ValsaVelCallBack<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        callback.onSuccess2(data);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        callback.onError3(error);
                    }
                });
    }

    /**
     * Calls onStart before building the request, so callers can show progress. "type" is the
     * isPhone boolean. A phone "value" carries the region prefix, the same string
     * buildAccountValue produces.
     */
    public static void requestVerifyCode(AccountInfo info, Callback2<String> callback) {
        callback.onStart();
        HashMap<String, Object> currentParams = new HashMap<>();
        currentParams.put("language", ApiUrls.getLanguage());
        currentParams.put("type", info.isPhone());
        currentParams.put(
                "value", info.isPhone() ? joinRegionAccount(info.getRegionCode(), info.getAccount()) : info.getAccount()
        );
        // The organization comes from the application's current session, not from the AccountInfo.
        currentParams.put("organization", ValsavelApplication.getCurrentSession().getOrganization());
        ServiceFactory.getAiAccountService()
                .getVerifyCode(currentParams)
                .enqueue(new ValsaVelCallBack<String>() {
                    @Override
                    protected void onSuccess(String data) {
                        callback.onSuccess2(data);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        callback.onError3(error);
                    }
                });
    }

    /**
     * Starts from the shared common params, then adds the user, the chosen organization and a
     * fixed role id. That same literal goes into role_id_list in RegisterPwdSetActivity. No
     * onStart is sent for this request.
     */
    public static void bindRoleAndOrganization(String orgId, Callback2<Object> callback) {
        HashMap<String, Object> currentParams = CommonParamsFactory.getCommonParams();
        // Appending "" turns the session user id into a string.
        currentParams.put("user_id", UserSession.getInstance().getUserId() + "");
        currentParams.put("organization_id", orgId);
        currentParams.put("role_id", "1261283472678006785");
        ServiceFactory.getAiAccountService()
                .setRoleAndOrg(currentParams)
                .enqueue(new ValsaVelCallBack<Object>() {
                    @Override
                    protected void onError(ErrorCode error) {
                        callback.onError3(error);
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        callback.onSuccess2(data);
                    }
                });
    }

    /**
     * Checks stop at the first failure; each failure shows one toast and returns false. Phone
     * accounts are checked in this order: region code present, number present, number matches
     * RegexValidator.isPhone.
     */
    public static boolean validateAccountInfo(AccountInfo info) {
        if (info.isPhone()) {
            String mobile = info.getAccount();
            if (StringUtils.isEmpty(info.getRegionCode())) {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.regionEmpty));
                return false;
            }
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.accountEmpty));
                return false;
            }
            if (!RegexValidator.isPhone(mobile)) {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.phoneInvalid));
                return false;
            }
            return true;
        } else {
            String email = info.getAccount();
            // The email path tries the pattern first. Only when it fails does emptiness decide
            // which toast appears: accountEmpty for blank input, emailInvalid otherwise.
            if (RegexValidator.isEmail(email)) {
                return true;
            }
            if (!TextUtils.isEmpty(email)) {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.emailInvalid));
            } else {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.accountEmpty));
            }
            return false;
        }
    }

    /**
     * Builds the account string the server expects: "region-number" for phones, the raw address
     * for email.
     */
    public static String buildAccountValue(AccountInfo info) {
        if (info.isPhone()) {
            return joinRegionAccount(info.getRegionCode(), info.getAccount());
        } else {
            return info.getAccount();
        }
    }

    /**
     * onStart fires before the location lookup. Both the success and the failure branch end in
     * fetchRegion, so the caller's result always comes from the region request.
     */
    public static void loadDefaultRegion(Callback2<RegionBean> callback) {
        callback.onStart();
        NetworkLocation.LocationCallback callback2 = new NetworkLocation.LocationCallback() {
            @Override
            public void onSuccess(String countryCode) {
                fetchRegion(countryCode, callback);
            }

            @Override
            public void onFailure(String error) {
                // 使用手机系统地区
                String countryCode = LocaleUtils.getCountryCode();
                if (StringUtils.isEmpty(countryCode)) {
                    countryCode = "us"; // 默认
                }
                fetchRegion(countryCode, callback);
            }
        };
        new NetworkLocation().requestLocation(callback2);
    }

    /**
     * Delegates directly to fetchUserByAccount, so it has the same onStart call and the same
     * 500-to-null mapping.
     */
    public static void loadUserByAccount(String account, Callback2<UserBean> callback) {
        fetchUserByAccount(account, callback);
    }

    /**
     * True only when the user exists, has a non-empty gmt_create equal to gmt_modify, and lacks a
     * nickname, a name or a region. A user whose timestamps match but whose nickname is empty is
     * incomplete. Any user whose timestamps differ is not.
     */
    public static boolean isIncompleteUser(UserBean user) {
        return !(user == null
                || StringUtils.isEmpty(user.getGmt_create())
                || !user.getGmt_create().equals(user.getGmt_modify())
                || !StringUtils.isEmpty(user.getNickname()) && !StringUtils.isEmpty(user.getName()) && user.getRegion() != null);
    }

    public static void fetchUserByAccount(String account, Callback2<UserBean> callback) {
        callback.onStart();
        ServiceFactory.getAiAccountService()
                .getUserByAccount(account)
                .enqueue(new ValsaVelCallBack<UserBean>() {
                    @Override
                    protected void onSuccess(UserBean data) {
                        callback.onSuccess2(data);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        // A 500 reply is passed on as onSuccess2(null), so callers treat it like
                        // "no user for this account". Every other error goes to onError3.
                        if (error.getCode() == 500) {
                            callback.onSuccess2(null);
                        } else {
                            callback.onError3(error);
                        }
                    }
                });
    }

    /**
     * Asks for regions of the given ISO-2 country code in the API language.
     */
    private static void fetchRegion(String countryCode, Callback2<RegionBean> callback) {
        HashMap<String, Object> currentParams = new HashMap<>();
        currentParams.put("language", ApiUrls.getLanguage());
        currentParams.put("iso_2", countryCode);
        ServiceFactory.getAiAccountService()
                .getRegion(currentParams)
                .enqueue(new ValsaVelCallBack<ArrayList<RegionBeanList>>() {
                    @Override
                    protected void onSuccess(ArrayList<RegionBeanList> data) {
                        // Only the first region of the first RegionBeanList is used. An empty or
                        // null list at either level still succeeds, with null.
                        if (data != null && data.size() > 0) {
                            List<RegionBean> list = data.get(0).getRegion_list();
                            if (list != null && list.size() > 0) {
                                callback.onSuccess2(list.get(0));
                                return;
                            }
                        }
                        callback.onSuccess2(null);
                    }

                    @Override
                    protected void onError(ErrorCode error) {
                        callback.onError3(error);
                    }
                });
    }

    /**
     * Every method is an empty default, so callers override only the events they need.
     */
    public abstract static class Callback2<T> {
        public void onStart() {
        }

        public void onError3(ErrorCode error) {
        }

        public void onSuccess2(T data) {
        }
    }
}
