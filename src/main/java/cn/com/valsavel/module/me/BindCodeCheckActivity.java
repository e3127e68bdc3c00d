/*
 * Second step of binding a phone or email. It reuses VerifyCodeActivity's code entry and confirm
 * control, checks the entered code with the server, and on success writes the account into the
 * user's profile. After a successful bind the app state is cleared and the login page is opened,
 * so the user signs in again. The loading indicator shown at confirm stays up through both
 * requests and is hidden by whichever callback ends the flow.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.VerifyCodeActivity;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.IntentUtils;

import java.util.HashMap;

public class BindCodeCheckActivity extends VerifyCodeActivity {

    private void bindAccount(AccountInfo accountInfo) {
        HashMap<String, Object> params = new HashMap<>();
        String fieldName;
        String value;
        // A phone is sent as "mobile" with the region code joined to the number, the same value
        // used for the code check. An email is sent as "email" unchanged.
        if(accountInfo.isPhone()) {
            fieldName = "mobile";
            value = AccountUtils.joinRegionAccount(accountInfo.getRegionCode(), accountInfo.getAccount());
        } else {
            fieldName = "email";
            value = accountInfo.getAccount();
        }
        params.put(fieldName, value);
        ServiceFactory.getAiAccountService().updateUserInfo(UserSession.getInstance().getUserId(), params)
                    .enqueue(new ValsaVelCallBack<UserBean>() {
                @Override
                protected void onSuccess(UserBean userBean) {
                    hideLoading();
                    //绑定成功，要求用户重新登录
                    IntentUtils.clearAppState(activity);
                    // The login page is opened after the app state is cleared, and finish removes
                    // this page from the back stack.
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

                @Override
                protected void onError(ErrorCode errorCode) {
                    hideLoading();
                    handleError(errorCode);
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("绑定手机/邮箱-验证码校验");

        // The inherited errorText control is relabelled and reused as the bind confirm button.
        errorText.setText(getString(AppResourceIds.StringRes.bind_confirm));
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent while the entered code fails the inherited validity check.
                if(isVerifyCodeValid()) {
                    showLoading();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("code", verifyCodeView.getVerifyCode());
                    // type is sent as a boolean: true for a phone number and false for an email.
                    params.put("type", accountInfo.isPhone());
                    params.put("value", accountInfo.isPhone() ? AccountUtils.joinRegionAccount(accountInfo.getRegionCode(), accountInfo.getAccount()) : accountInfo.getAccount());
                    ServiceFactory.getAiAccountService().checkVerifyCode(params).enqueue(new ValsaVelCallBack<Object>() {
                        @Override
                        protected void onError(ErrorCode errorCode) {
                            hideLoading();
                            // A failed check only shows the message, so the user can edit the code
                            // and confirm again.
                            showToast(errorCode.getMessage());
                        }

                        // Loading is not hidden here; bindAccount's callbacks hide it.
                        @Override
                        protected void onSuccess(Object o) {
                            //验证码校验成功，开始绑定账号
                            bindAccount(accountInfo);
                        }
                    });
                }
            }
        });
    }

}
