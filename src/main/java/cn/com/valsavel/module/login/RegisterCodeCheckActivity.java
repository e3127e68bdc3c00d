/*
 * Checks the registration code with the account service and, if it is accepted, moves on to the
 * password page. The click handler builds the request from accountInfo and the entered code. On
 * success, the intent extras, including the account info, are handed to RegisterPwdSetActivity and
 * this page closes.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.HashMap;

public class RegisterCodeCheckActivity extends VerifyCodeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("注册-验证码校验");
        errorText.setText(getString(AppResourceIds.StringRes.next_step));
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 验证验证码是否符合规则
                if (!isVerifyCodeValid()) {
                    return;
                }
                showLoading();
                // 手机账号时使用加入地区编码后的账号添加到请求参数中
                HashMap<String, Object> params = new HashMap<>();
                params.put("code", verifyCodeView.getVerifyCode());
                // The type field is a boolean, true for a phone account. For phones the value is
                // the region code joined with the number; for email it is the plain address.
                params.put("type", accountInfo.isPhone());
                params.put("value", accountInfo.isPhone() ? AccountUtils.joinRegionAccount(accountInfo.getRegionCode(), accountInfo.getAccount()) : accountInfo.getAccount());
                ServiceFactory.getAiAccountService().checkVerifyCode(params).enqueue(new ValsaVelCallBack<Object>() {
                    @Override
                    protected void onError(ErrorCode code) {
                        hideLoading();
                        showToast(code.getMessage());
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        hideLoading();
                        // 跳转到密码设置页面
                        Intent intent = new Intent(activity, RegisterPwdSetActivity.class);
                        // Forwarding all extras passes the account info on, so the password page
                        // works with the same account that was just checked.
                        intent.putExtras(getIntent().getExtras());
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
    }
}
