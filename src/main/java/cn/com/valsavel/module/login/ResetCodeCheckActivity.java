/*
 * Second step of the password reset. The code typed into the inherited verifyCodeView is sent with
 * the account to checkVerifyCode. The inherited errorText view gets the submit label and the
 * submit click handler. When the server accepts the code, the incoming extras are passed on
 * unchanged to ResetPwdSetActivity and this screen finishes.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.HashMap;

public class ResetCodeCheckActivity extends VerifyCodeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("忘记密码-校验验证码");
        errorText.setText(getString(StringRes.checkCodeSubmit));
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVerifyCodeValid decides locally whether to send at all; when it fails, no
                // loading is shown and no request is made.
                if (!isVerifyCodeValid()) {
                    return;
                }
                showLoading();
                HashMap<String, Object> currentParams = new HashMap<>();
                currentParams.put("code", verifyCodeView.getVerifyCode());
                currentParams.put("type", accountInfo.isPhone());
                // Builds the same phone or email value as AccountUtils.buildAccountValue, with the
                // region prefix for phones, so it matches the value the code was sent to.
                currentParams.put(
                        "value", accountInfo.isPhone() ? AccountUtils.joinRegionAccount(accountInfo.getRegionCode(), accountInfo.getAccount()) : accountInfo.getAccount()
                );
                ServiceFactory.getAiAccountService()
                        .checkVerifyCode(currentParams)
                        .enqueue(new ValsaVelCallBack<Object>() {
                            @Override
                            protected void onSuccess(Object data) {
                                hideLoading();
                                Intent intent = new Intent(activity, ResetPwdSetActivity.class);
                                // Forwards "account_info", including the user id set by
                                // ResetCodeSendActivity, which ResetPwdSetActivity needs for its
                                // update call.
                                intent.putExtras(getIntent().getExtras());
                                startActivity(intent);
                                finish();
                            }

                            @Override
                            protected void onError(ErrorCode error) {
                                hideLoading();
                                showToast(error.getMessage());
                            }
                        });
            }
        });
    }
}
