/*
 * Registration step that sets the password. After validatePasswords passes, it sends the common
 * params plus the account string from AccountUtils.buildAccountValue, the trimmed password, the
 * default organization id and a one-element role id list. On success it opens LoginActivity and
 * closes itself; on error it shows the server message and stays open for another try.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class RegisterPwdSetActivity extends BaseResetPwdActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageName("注册-设置密码");
        // tipView exists at this point only because super.onCreate has already run initViews.
        tipView.setText(StringRes.registerPasswordTip);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!validatePasswords()) {
                    return;
                }
                // Both callbacks call hideLoading, so the loading state ends whether registration
                // succeeds or fails.
                showLoading();
                HashMap<String, Object> currentParams = CommonParamsFactory.getCommonParams();
                currentParams.put("account", AccountUtils.buildAccountValue(accountInfo));
                currentParams.put("password", passwordInput.getText().toString().trim());
                currentParams.put("organization_id", ApiUrls.getDefaultOrganizationId());
                // The raw list holds one Long parsed from the same role id literal that
                // AccountUtils.bindRoleAndOrganization sends as a string.
                ArrayList list = new ArrayList();
                list.add(Long.parseLong("1261283472678006785"));
                currentParams.put("role_id_list", list);
                ServiceFactory.getAiAccountService()
                        .register(currentParams)
                        .enqueue(new ValsaVelCallBack<UserBean>() {
                            @Override
                            protected void onSuccess(UserBean data) {
                                hideLoading();
                                Intent intent = new Intent(activity, LoginActivity.class);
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
