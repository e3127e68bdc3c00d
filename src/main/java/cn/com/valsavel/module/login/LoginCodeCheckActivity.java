/*
 * Verifies the typed code and signs the user in through a chain of three asynchronous calls. A
 * click on the action text runs queryUser, which looks up the account; loginWithOrganization then
 * posts the account, the code and an organization code to the login service; navigateAfterLogin
 * binds the role and organization and opens the next page. The user field, set by the lookup, is
 * shared by the later steps: its region is copied onto the login response, and its completeness
 * decides the destination. The loading indicator is shown at the start and hidden on each error or
 * at the end of the chain.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.FirstSetUserInfoActivity;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.HashMap;

/**
 * 该页面用于校验验证码并登录
 */
public class LoginCodeCheckActivity extends VerifyCodeActivity {

    /**
     * Account found by the lookup in queryUser, or null when the lookup returned no user.
     * onLoginSuccess and navigateAfterLogin read it later, so it must be assigned before login
     * starts.
     */
    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("登录-校验验证码");
        // The inherited errorText view serves as the login button here: its label is replaced, and
        // its click starts the login chain.
        errorText.setText(getString(AppResourceIds.StringRes.login));
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证验证码是否符合规则
                if (!isVerifyCodeValid()) {
                    return;
                }
                queryUser();
            }
        });
    }

    private void queryUser() {
        showLoading();
        AccountUtils.fetchUserByAccount(accountInfo.getAccount(), new AccountUtils.Callback2<UserBean>() {
            @Override
            public void onSuccess2(UserBean user) {
                if (user == null) {
                    hideLoading();
                    showToast(getString(AppResourceIds.StringRes.account_not_registered));
                    LoginCodeCheckActivity.this.user = null;
                    return;
                }
                LoginCodeCheckActivity.this.user = user;
                // An empty or missing last login time marks this as the account's first login, and
                // the result is kept in a static flag on LoginActivity.
                LoginActivity.isFirstLogin = TextUtils.isEmpty(user.getLast_login_time());
                // When the app already reports a logged-in state, the master organization is
                // picked from the account's list. Otherwise null is passed, so the default
                // organization code and id are used.
                if (ValsavelApplication.isLoggedIn()) {
                    OrganizationBean org = AccountUtils.findMasterOrganization(user.getOrganization_list());
                    loginWithOrganization(org);
                } else {
                    loginWithOrganization(null);
                }
            }

            @Override
            public void onError3(ErrorCode code) {
                handleError(code);
                hideLoading();
            }
        });
    }

    private void loginWithOrganization(OrganizationBean org) {
        showLoading();
        // 登录账号时需要指定组织账号
        HashMap<String, Object> params = new HashMap<>();
        params.put("account", accountInfo.getAccount());
        params.put("captcha", verifyCodeView.getVerifyCode());
        params.put("product_id", "YOUR_PRODUCT_ID");
        // A null org falls back to the default organization code; the same null rule picks the
        // default organization id in navigateAfterLogin.
        params.put("organization_code", org == null ? ApiUrls.getDefaultOrganizationCode() : org.getCode());
        // vip版本时传递机构id
        if (ValsavelApplication.isVip()) {
            params.put("institution_id", ApiUrls.getInstitutionId());
        }
        ServiceFactory.getAiAccountService().login(params).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onError(ErrorCode code) {
                showToast(code.getMessage());
                hideLoading();
            }

            @Override
            protected void onSuccess(UserBean user) {
                onLoginSuccess(user);
            }

            protected void onLoginSuccess(final UserBean user) {
                UserSession.getInstance().setAccount(accountInfo.getAccount());
                // Login here is by code, so the stored password is cleared and login type 0 is
                // recorded.
                UserSession.getInstance().setLoginPwd("");
                UserSession.getInstance().setPhoneAreaCode(accountInfo.getRegionCode());
                UserSession.getInstance().setLoginType(0);
                // 保存用户的地区编码
                if (LoginCodeCheckActivity.this.user != null) {
                    user.setRegion(LoginCodeCheckActivity.this.user.getRegion());
                }
                UserSession.saveUser(user);
                navigateAfterLogin(org);
            }
        });
    }

    private void navigateAfterLogin(final OrganizationBean org) {
        // The numeric id is turned into text by string concatenation, e.g. id 12 becomes "12".
        final String orgId = org == null ? ApiUrls.getDefaultOrganizationId() : (org.getId() + "");
        AccountUtils.bindRoleAndOrganization(orgId, new AccountUtils.Callback2<Object>() {
            @Override
            public void onSuccess2(Object data) {
                hideLoading();
                // The organization id is stored only after the bind call succeeds; a failed bind
                // leaves the earlier stored value.
                UserSession.setOrganizationId(orgId);
                // 用户信息不完整时跳转到设置用户信息页面
                if (AccountUtils.isIncompleteUser(user)) {
                    Intent intent = new Intent(activity, FirstSetUserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError3(ErrorCode code) {
                hideLoading();
                showToast(code.getMessage());
            }
        });
    }
}
