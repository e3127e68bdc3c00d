/*
 * Collects a phone number or email address for registration, checks that it is not yet registered,
 * and requests a verification code for it. accountType, set by switchAccountType to 0 for phone or
 * 1 for email, steers validation, the lookup and the request. The next button runs
 * checkAccountExists, which validates, looks the account up and calls sendVerifyCode only when no
 * user is found; sendVerifyCode then builds an AccountInfo and opens RegisterCodeCheckActivity.
 * The region code comes from loadDefaultRegion at start, or from RegionActivity via
 * onActivityResult with request code 1, and is read back from the area code text when sending.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.RegexValidator;

import com.pelnevo.common.ui.dialog.ToastUtils;

import java.util.HashMap;

public class RegisterCodeSendActivity extends BaseLoginActivity implements View.OnClickListener {

    protected TextView loginLink;
    protected EditText accountInput;
    protected LngEditText emailInput;
    protected TextView nextButton;
    /**
     * 0 selects phone and 1 selects email. Any other value passes validation without checks and
     * leads to an empty account string.
     */
    protected int accountType;
    private LinearLayout phoneTab, emailTab;
    private ImageView phoneTabIcon, emailTabIcon;
    private LinearLayout phoneInputLayout, emailInputLayout;
    private ViewGroup regionSelector;
    private TextView areaCodeText;
    private View underline;
    /**
     * Region last picked or loaded as the default. The code request reads the region code from
     * areaCodeText, not from this field.
     */
    private RegionBean selectedRegion;

    /**
     * Only visibility and tab icons change, so text typed into the hidden input is kept and comes
     * back when switching again.
     */
    private void switchAccountType(int type) {
        accountType = type;
        if (type == 0) {
// 切换到手机输入
            phoneInputLayout.setVisibility(View.VISIBLE);
            phoneTabIcon.setImageResource(AppResourceIds.DrawableRes.ic_phone_tab_selected);
            emailInputLayout.setVisibility(View.GONE);
            emailTabIcon.setImageResource(AppResourceIds.DrawableRes.ic_email_tab_normal);
        } else {
// 切换到邮箱输入
            phoneInputLayout.setVisibility(View.GONE);
            phoneTabIcon.setImageResource(AppResourceIds.DrawableRes.ic_phone_tab_normal);
            emailInputLayout.setVisibility(View.VISIBLE);
            emailTabIcon.setImageResource(AppResourceIds.DrawableRes.ic_email_tab_selected);
        }
    }

    private void initViews() {
        loginLink = findViewById(AppResourceIds.IdRes.tv_login);
        phoneTab = findViewById(AppResourceIds.IdRes.ll_phone_tab);
        phoneTabIcon = findViewById(AppResourceIds.IdRes.iv_phone_tab);
        emailTab = findViewById(AppResourceIds.IdRes.ll_email_tab);
        emailTabIcon = findViewById(AppResourceIds.IdRes.iv_email_tab);
        phoneInputLayout = findViewById(AppResourceIds.IdRes.ll_phone_input);
        regionSelector = findViewById(AppResourceIds.IdRes.ll_region);
        areaCodeText = findViewById(AppResourceIds.IdRes.tv_area_code);
        accountInput = findViewById(AppResourceIds.IdRes.et_phone);
        underline = findViewById(AppResourceIds.IdRes.view_phone_line);
        emailInputLayout = findViewById(AppResourceIds.IdRes.ll_email_input);
        nextButton = findViewById(AppResourceIds.IdRes.tv_next);
        emailInput = findViewById(AppResourceIds.IdRes.et_email);
        setupPhoneInput();
        setupEmailInput();
        phoneTab.setOnClickListener(this);
        emailTab.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        regionSelector.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        // Phone entry is the starting mode, matching the initial value of accountType.
        switchAccountType(0);
    }

    private void setupEmailInput() {
// 邮箱输入类型
        emailInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }

    private void setupPhoneInput() {
        accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    underline.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.line_focused));
                } else {
                    underline.setBackgroundColor(getResources().getColor(AppResourceIds.ColorRes.line_normal));
                }
            }
        });
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                accountInput.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is shown at size 16 while there is input and at 13 once the box is
                // emptied, so the hint appears in the smaller size.
                if (TextUtils.isEmpty(s)) {
                    accountInput.setTextSize(13);
                } else {
                    accountInput.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void loadDefaultRegion() {
        AccountUtils.loadDefaultRegion(new AccountUtils.Callback2<RegionBean>() {
            @Override
            public void onSuccess2(RegionBean data) {
                // A null region leaves the area code text and selectedRegion unchanged.
                if (data != null) {
                    selectedRegion = data;
                    areaCodeText.setText("+" + selectedRegion.getArea_code());
                }
            }

            @Override
            public void onError3(ErrorCode code) {
                // A null error code is ignored without showing a message.
                if (code == null) {
                    return;
                }
                showToast(code.getMessage());
            }
        });
    }

    private void checkAccountExists() {
        if (!validateInput()) {
            return;
        }
// 判断填写的信息是否已经注册
        String account = "";
        // The lookup uses the bare phone number without the region code, while the code request
        // later joins the region code to it.
        if (accountType == 0) {
            account = accountInput.getText().toString().trim();
        } else if (accountType == 1) {
            account = emailInput.getText();
        }
        showLoading();
        ServiceFactory.getAiAccountService().getUserByAccount(account).enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onError(ErrorCode code) {
                hideLoading();
                // Besides a null user on success, this error is the other path to sending a code.
                // hideLoading runs first, and sendVerifyCode shows the indicator again.
                if (code.getCode() == 500) {// 只有返回该错误码时才发送验证码
                    sendVerifyCode();
                } else {
                    showToast(code.getMessage());
                }
            }

            @Override
            protected void onSuccess(UserBean data) {
                onAccountChecked(data);
            }

            protected void onAccountChecked(UserBean userBean) {
                // A non-null user means the account is already taken, so no code is sent and the
                // loading indicator is cleared here.
                if (userBean != null) {
                    showToast(getString(AppResourceIds.StringRes.account_already_registered));
                    hideLoading();
                    return;
                }
                sendVerifyCode();
            }
        });
    }

    /**
     * Returns true for a valid entry, and shows different messages for an empty entry and a
     * malformed one. The validity check runs first, so an entry that passes it never reaches the
     * empty check.
     */
    protected boolean validateInput() {
        if (accountType == 0) {
            String phone = accountInput.getText().toString().trim();
            if (RegexValidator.isPhone(phone)) {
                return true;
            }
            if (TextUtils.isEmpty(phone)) {
                showToast(getString(AppResourceIds.StringRes.input_account));
                return false;
            }
            showToast(getString(AppResourceIds.StringRes.phone_format_error));
            return false;
        }
        if (accountType == 1) {
// 验证邮箱
            String email = emailInput.getText();
            if (RegexValidator.isEmail(email)) {
                return true;
            }
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(AppResourceIds.StringRes.input_account));
                return false;
            }
            showToast(getString(AppResourceIds.StringRes.email_format_error));
            return false;
        }
        return true;
    }

    protected void sendVerifyCode() {
// 检测验证是否为空或是否符合规则
        if (!validateInput()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("language", ApiUrls.getLanguage());
        // type is true for phone and false for email, the same boolean the code check page sends
        // with its own request.
        params.put("type", accountType == 0);
        String account = "", regionCode = "";
        if (accountType == 0) {
            String areaCode = areaCodeText.getText().toString().trim();
            String phoneNumber = accountInput.getText().toString().trim();
            // A leading plus is stripped, so "+1" becomes "1"; text without a plus is used whole
            // before being joined with the number.
            if (areaCode.startsWith("+")) {
                regionCode = areaCode.substring(1);
            } else {
                regionCode = areaCode;
            }
            account = AccountUtils.joinRegionAccount(regionCode, phoneNumber);
        } else if (accountType == 1) {
            account = emailInput.getText();
        }
        params.put("value", account);
        // The organization code is taken from the current session at the time of the request.
        params.put("organization", ValsavelApplication.getCurrentSession().getOrganizationCode());
        showLoading();
        // The region code is copied to a final local so the callback can store it; it stays empty
        // for email.
        final String captureRegionCode = regionCode;
        ServiceFactory.getAiAccountService().getVerifyCode(params).enqueue(new ValsaVelCallBack<String>() {
            @Override
            protected void onError(ErrorCode code) {
                hideLoading();
                showToast(code.getMessage());
            }

            @Override
            protected void onSuccess(String data) {
                onVerifyCodeSent(data);
            }

            protected void onVerifyCodeSent(String message) {
                hideLoading();
                AccountInfo accountInfo = new AccountInfo();
                if (accountType == 0) {
                    accountInfo.setPhone(true);
                    // The stored account is the bare number, with the region code kept separately;
                    // RegisterCodeCheckActivity joins them again for its own request.
                    accountInfo.setAccount(accountInput.getText().toString().trim());
                    accountInfo.setRegionCode(captureRegionCode);
                } else {
                    accountInfo.setPhone(false);
                    accountInfo.setAccount(emailInput.getText());
                }
                Intent intent = new Intent(activity, RegisterCodeCheckActivity.class);
                // The code check page receives "account_info" under this key and forwards all
                // extras on to the password page.
                intent.putExtra("account_info", accountInfo);
                startActivity(intent);
                // Closing this page means going back from the code check page does not return
                // here.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the region picker started in onClick, and "phone_area_bean" is
        // the key RegionActivity sets; a cancelled pick leaves the area code as it was.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            RegionBean regionBean = (RegionBean) data.getSerializableExtra("phone_area_bean");
            if (regionBean != null) {
                areaCodeText.setText("+" + regionBean.getArea_code());
                selectedRegion = regionBean;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == phoneTab) {
            switchAccountType(0);
        } else if (v == emailTab) {
            switchAccountType(1);
        } else if (v == regionSelector) {
            startActivityForResult(new Intent(activity, RegionActivity.class), 1);
        } else if (v == loginLink) {
            // The login page replaces this one rather than stacking above it.
            startActivity(new Intent(activity, LoginActivity.class));
            finish();
        } else if (v == nextButton) {
            checkAccountExists();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_register_code_send);
        initViews();
        // The default region is requested after initViews, because its callback writes to
        // areaCodeText.
        loadDefaultRegion();
        setPageName("注册-发送验证码");
    }
}
