/*
 * Lets the user enter a phone number and region code to bind a phone to the account, or to change
 * the bound one. onCreate inflates the layout and then calls initViews. initViews creates the
 * shared AccountInfo and marks it as a phone account. It fills the region code from the saved
 * user, or from an asynchronous default lookup, and shows the current number or a "not bound"
 * message. Next runs submitPhone. It validates the input, then asks fetchUserByAccount whether the
 * number already belongs to a user. Only when no user comes back does it request a verification
 * code and hand accountInfo to BindCodeCheckActivity.
 */
package cn.com.valsavel.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.AccountUtils;
import cn.com.valsavel.module.login.RegionActivity;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.RegionBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.resources.AppResourceIds.ColorRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView currentPhoneView;
    private TextView tipView;
    private View nextButton;
    private ViewGroup regionContainer;
    private EditText phoneInput;
    private TextView regionCodeView;
    private View inputUnderline;
    /**
     * Request object for this page, created in initViews. applyRegionCode writes the region into
     * it, submitPhone writes the account, and it is passed whole to the code-check screen.
     */
    private AccountInfo accountInfo;

    private void initViews() {
        regionContainer = (ViewGroup) findViewById(IdRes.layout_region);
        currentPhoneView = (TextView) findViewById(IdRes.tv_current_phone);
        regionCodeView = (TextView) findViewById(IdRes.tv_region_code);
        phoneInput = (EditText) findViewById(IdRes.et_phone);
        inputUnderline = findViewById(IdRes.phone_underline);
        nextButton = findViewById(IdRes.btn_next);
        tipView = findViewById(IdRes.tv_bind_tip);

        bindFieldListeners();
        UserBean user = UserSession.getSavedUser();
        // Must exist before applyRegionCode runs, including the later asynchronous default-region
        // callback, since both write into it.
        accountInfo = new AccountInfo();
        accountInfo.setPhone(true);
        // A region prefix taken from the saved user is applied at once; otherwise
        // loadDefaultRegion fills it in when its callback arrives, so the "+code" label can stay
        // blank until then.
        String regionCode = AccountUtils.getPhonePrefix(user);
        if (!TextUtils.isEmpty(regionCode)) {
            applyRegionCode(regionCode);
        } else {
            loadDefaultRegion();
        }
        // The tip text depends on whether the saved user has a mobile; when one exists it is shown
        // after the current-phone prefix string.
        if (TextUtils.isEmpty(user.getMobile())) {
            currentPhoneView.setText(StringRes.phone_not_bound);
            tipView.setText(StringRes.bind_phone_tip);
        } else {
            currentPhoneView.setText(getString(StringRes.current_phone_prefix) + user.getMobile());
            tipView.setText(StringRes.change_phone_tip);
        }
        nextButton.setOnClickListener(this::onNextClicked);
        regionContainer.setOnClickListener(this::openRegionPicker);
    }

    /**
     * Request code 100 must match the check in onActivityResult, where the chosen region is read
     * back.
     */
    private void openRegionPicker(View view) {
        Intent intent = new Intent(activity, RegionActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * The only place the region is written, both into accountInfo and onto the label with a
     * leading "+" (e.g. "86" shows "+86"); an empty or null code is ignored, so the previous
     * region stays.
     */
    private void applyRegionCode(String regionCode) {
        if (TextUtils.isEmpty(regionCode)) {
            return;
        }
        accountInfo.setRegionCode(regionCode);
        regionCodeView.setText("+" + regionCode);
    }

    private void onNextClicked(View view) {
        submitPhone();
    }

    private void bindFieldListeners() {
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputUnderline.setBackgroundColor(hasFocus ? getResources().getColor(ColorRes.line_focused) : getResources().getColor(ColorRes.line_normal));
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit first resets the field to size 16; onTextChanged then settles the
                // final size from the new content.
                phoneInput.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Size 13 while the field is empty and 16 once it has text, so the empty state and
                // typed digits render at different sizes.
                if (TextUtils.isEmpty(s)) {
                    phoneInput.setTextSize(13);
                } else {
                    phoneInput.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public void onClick(View view) {

    }

    private void loadDefaultRegion() {
        AccountUtils.loadDefaultRegion(new AccountUtils.Callback2<RegionBean>() {
            @Override
            public void onSuccess2(RegionBean data) {
                // A null region from the lookup leaves the region unset; lookup errors are ignored
                // the same way.
                if (data != null) {
                    applyRegionCode(data.getArea_code());
                }
            }

            @Override
            public void onError3(ErrorCode error) {

            }
        });
    }

    private void submitPhone() {
        // The trimmed number is stored before validation, so validateAccountInfo sees it together
        // with the region code already in accountInfo.
        accountInfo.setAccount(phoneInput.getText().toString().trim());
        if (!AccountUtils.validateAccountInfo(accountInfo)) {
            return;
        }
        // The loading indicator is hidden on every outcome: number already registered, lookup
        // error, code-request error or code-request success.
        showLoading();
        AccountUtils.fetchUserByAccount(accountInfo.getAccount(), new AccountUtils.Callback2<UserBean>() {
            @Override
            public void onSuccess2(UserBean data) {
                // A non-null user means the number is already taken, so no code is sent; a null
                // result goes on to sendVerificationCode with the loading indicator still showing.
                if (data != null) {
                    showToast(getString(StringRes.phone_already_registered));
                    hideLoading();
                } else {
                    sendVerificationCode();
                }
            }

            @Override
            public void onError3(ErrorCode error) {
                hideLoading();
                handleError(error);
            }
        });
    }

    private void sendVerificationCode() {
        AccountUtils.requestVerifyCode(accountInfo, new AccountUtils.Callback2<String>() {
            @Override
            public void onError3(ErrorCode error) {
                hideLoading();
                handleError(error);
            }

            @Override
            public void onSuccess2(String message) {
                hideLoading();
                // 验证码发送成功，跳转

                Intent intent = new Intent(activity, BindCodeCheckActivity.class);
                // The next screen receives account and region under the key "account_info"; finish
                // removes this page from the back stack.
                intent.putExtra("account_info", accountInfo);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is read; the picked region arrives as a
        // serializable extra under "phone_area_bean".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            RegionBean area = (RegionBean) data.getSerializableExtra("phone_area_bean");
            if (area != null) {
                applyRegionCode(area.getArea_code());
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews looks up all its views by id.
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_bind_phone);
        initViews();
    }
}
