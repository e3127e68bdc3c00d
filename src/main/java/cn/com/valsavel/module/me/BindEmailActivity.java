/*
 * First step of binding an email. It shows the current email if one is saved, validates the typed
 * address and checks that no user already owns it. It then requests a verification code and hands
 * the account to BindCodeCheckActivity. The loading indicator is shown before the lookup and stays
 * up across the code request, and whichever callback ends the chain hides it.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.util.StringUtils;

public class BindEmailActivity extends BaseActivity {

    private LngEditText emailInput;
    protected View submitView;
    private TextView tipText;
    private TextView hintText;
    private AccountInfo accountInfo;

    private void initView() {
        emailInput = findViewById(AppResourceIds.IdRes.et_email);
        submitView = findViewById(AppResourceIds.IdRes.btn_submit);
        tipText = findViewById(AppResourceIds.IdRes.tv_bind_tip);
        hintText = findViewById(AppResourceIds.IdRes.tv_bind_hint);
        // The input's icon clears the typed text.
        emailInput.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailInput.getEditText().setText("");
            }
        });
        accountInfo = new AccountInfo();
        // Marks the account as an email, so validation, code sending and the later bind all treat
        // it as one.
        accountInfo.setPhone(false);
        UserBean user = UserSession.getSavedUser();
        // With no saved email the page shows the unbound texts. Otherwise the field is prefilled
        // and the tip shows the current address.
        if(StringUtils.isEmpty(user.getEmail())) {
            tipText.setText(AppResourceIds.StringRes.bind_email_unbound_tip);
            hintText.setText(AppResourceIds.StringRes.bind_email_unbound_hint);
        } else {
            emailInput.getEditText().setText(user.getEmail());
            tipText.setText(getString(AppResourceIds.StringRes.bind_email_current_prefix) + user.getEmail());
            hintText.setText(AppResourceIds.StringRes.bind_email_change_hint);
        }
        submitView.setOnClickListener((View view) -> onSubmitClick(view));
    }

    private void onSubmitClick(View view) {
        checkAndSubmit();
    }

    private void checkAndSubmit() {
        // The account is refreshed from the field on every submit, since the user may have edited
        // it.
        accountInfo.setAccount(emailInput.getText());
        // If validation fails, no request is sent and loading is not shown.
        if(AccountUtils.validateAccountInfo(accountInfo)) {
            showLoading();
            //检查是否存在此账号
            AccountUtils.fetchUserByAccount(accountInfo.getAccount(), new AccountUtils.Callback2<UserBean>() {
                @Override
                public void onSuccess2(UserBean data) {
                    // A non-null user means the address already belongs to an account, so the flow
                    // stops with a toast.
                    if(data != null) {
                        showToast(getString(AppResourceIds.StringRes.account_already_bound));
                        hideLoading();
                    } else {
                        // Loading stays shown here; sendVerifyCode's callbacks hide it.
                        sendVerifyCode();
                    }
                }

                @Override
                public void onError3(ErrorCode errorCode) {
                    hideLoading();
                    handleError(errorCode);
                }
            });
        }
    }

    private void sendVerifyCode() {
        AccountUtils.requestVerifyCode(accountInfo, new AccountUtils.Callback2<String>() {
            @Override
            public void onError3(ErrorCode errorCode) {
                hideLoading();
                handleError(errorCode);
            }

            @Override
            public void onSuccess2(String mobile) {
                //验证码发送成功，进入验证码校验界面
                hideLoading();
                Intent intent = new Intent(activity, BindCodeCheckActivity.class);
                // The same AccountInfo, carrying the address and the email flag, travels to the
                // code check page under "account_info", and this page then finishes.
                intent.putExtra("account_info", accountInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_bind_email);
        initView();
    }
}
