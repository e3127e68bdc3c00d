/*
 * Changes the account password through three fields: old, new and confirm. An eye icon switches
 * only the old-password field between hidden and visible text. The activity is the click listener
 * for both the eye icon and the submit button, and onClick tells them apart by view identity.
 * Submit validates the fields in a fixed order, then sends the old and new passwords through
 * updateUserInfo. On success it clears app state and restarts at LoginActivity in a fresh task. On
 * failure it shows the server message and reveals the old-password error layout when that message
 * matches one fixed text.
 */
package cn.com.valsavel.module.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.util.IntentUtils;
import cn.com.valsavel.util.RegexValidator;
import cn.com.valsavel.util.StatusBarHelper;
import cn.com.valsavel.module.login.LoginActivity;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.resources.AppResourceIds.ColorRes;
import cn.com.resources.AppResourceIds.DrawableRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;

import java.util.HashMap;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    public TextView titleView;
    private LinearLayout formLayout;
    private ImageView pwdToggle;
    private FrameLayout errorLayout;
    private Button submitButton;
    private EditText newPwdInput;
    private EditText oldPwdInput;
    private EditText confirmPwdInput;


    /**
     * Tracks the old-password field's mode and is flipped only in onClick; it starts false, so the
     * first tap on the eye makes the text visible.
     */
    private boolean passwordVisible = false;
    /**
     * Used by all three watchers: 13 while a field is empty, 15 once it has text.
     */
    private int normalTextSize = 13;
    private int filledTextSize = 15;

    private void initViews() {
        titleView = findViewById(IdRes.tv_title);
        formLayout = findViewById(IdRes.layout_change_pwd);
        formLayout.setVisibility(View.VISIBLE);
        pwdToggle = findViewById(IdRes.iv_pwd_eye);
        errorLayout = findViewById(IdRes.layout_old_pwd_error);
        pwdToggle.setOnClickListener(this);
        submitButton = (Button) findViewById(IdRes.btn_confirm);
        submitButton.setOnClickListener(this);

        newPwdInput = findViewById(IdRes.et_new_pwd);
        oldPwdInput = findViewById(IdRes.et_old_pwd);
        confirmPwdInput = findViewById(IdRes.et_confirm_pwd);

        // All fields start at the empty-state size with the default typeface, so hint and typed
        // text share one font.
        oldPwdInput.setTextSize(normalTextSize);
        confirmPwdInput.setTextSize(normalTextSize);
        newPwdInput.setTextSize(normalTextSize);
        oldPwdInput.setTypeface(Typeface.DEFAULT);
        confirmPwdInput.setTypeface(Typeface.DEFAULT);
        newPwdInput.setTypeface(Typeface.DEFAULT);

        oldPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldPwdInput.setTextSize(normalTextSize);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing into the old-password field hides the error layout that a failed submit
                // may have shown.
                if (s.length() > 0) {
                    errorLayout.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(s)) {
                    oldPwdInput.setTextSize(normalTextSize);
                } else {
                    oldPwdInput.setTextSize(filledTextSize);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                confirmPwdInput.setTextSize(normalTextSize);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    confirmPwdInput.setTextSize(normalTextSize);
                } else {
                    confirmPwdInput.setTextSize(filledTextSize);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        newPwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                newPwdInput.setTextSize(normalTextSize);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    newPwdInput.setTextSize(normalTextSize);
                } else {
                    newPwdInput.setTextSize(filledTextSize);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    public void onClick(View v) {
        // The eye icon and the submit button both route here; any other view is ignored.
        if (v == pwdToggle) {
            if (!passwordVisible) {
                // 当前密码不可见，切换为可见
                oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                pwdToggle.setImageResource(DrawableRes.ic_eye_open);
                // Switching to a password input type can change the field's typeface, so DEFAULT
                // is reapplied after each switch to keep the font stable.
                oldPwdInput.setTypeface(Typeface.DEFAULT);
                passwordVisible = true;
            } else {
                // 当前密码可见，切换为不可见
                oldPwdInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                pwdToggle.setImageResource(DrawableRes.ic_eye_close);
                oldPwdInput.setTypeface(Typeface.DEFAULT);
                passwordVisible = false;
            }
            // After the input type changes, the cursor is put back at the end of the text so
            // typing continues where it was.
            oldPwdInput.setSelection(oldPwdInput.getText().toString().length());
        } else if (v == submitButton) {
            // Checks run in order (old not empty, new not empty, new passes isPassword, confirm
            // not empty, new equals confirm), and the first failure toasts and stops. Comparison
            // is on trimmed text, so "abc123 " and "abc123" count as equal.
            String oldPwd = oldPwdInput.getText().toString().trim();

            if ("".equals(oldPwd) || oldPwd == null) {
                String text2 = getString(StringRes.old_pwd_empty);
                showToast(text2);
                return;
            }

            String newPwd = newPwdInput.getText().toString().trim();

            if ("".equals(newPwd) || newPwd == null) {
                showToast(getString(StringRes.new_pwd_empty));
                return;
            }
            if (!RegexValidator.isPassword(newPwd)) {
                showToast(getString(StringRes.pwd_format_invalid));
                return;
            }

            String confirmPwd = confirmPwdInput.getText().toString().trim();
            if ("".equals(confirmPwd) || confirmPwd == null) {
                showToast(getString(StringRes.confirm_pwd_empty));
                return;
            }
            if (!newPwd.equals(confirmPwd)) {
                showToast(getString(StringRes.pwd_not_match));
                return;
            }
            // submitPasswordChange reads and trims the fields again itself rather than taking
            // these values.
            submitPasswordChange();
        }
    }

    /**
     * 先登出
     */
    private void logoutToLogin(Context context) {
        // App state is cleared first; NEW_TASK together with CLEAR_TASK then makes LoginActivity
        // the only screen in its task, so Back cannot return here.
        IntentUtils.clearAppState(context);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        activity.finish();
    }

    private void submitPasswordChange() {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        // Only these two keys are sent; the request reuses the same updateUserInfo call that the
        // profile pages use.
        map.put("old_password", oldPwdInput.getText().toString().trim());
        map.put("new_password", newPwdInput.getText().toString().trim());

        ServiceFactory.getAiAccountService()
                .updateUserInfo(UserSession.getInstance().getUserId(), map)
                .enqueue(new ValsaVelCallBack<UserBean>() {
                    @Override
                    protected void onError(ErrorCode errorCode) {
                        String errorMsg = errorCode.getMessage();
                        hideLoading();
                        showToast(errorCode.getMessage());
                        // The error layout is shown only when the server message equals this exact
                        // text; any other error hides it with GONE, while typing in the old field
                        // later hides it with INVISIBLE.
                        if ("旧密码错误".equals(errorMsg)) {
                            errorLayout.setVisibility(View.VISIBLE);
                        } else {
                            errorLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    protected void onSuccess(UserBean result) {
                        hideLoading();
                        showToast(getString(StringRes.pwd_changed));
                        // A successful change always ends the session here and sends the user back
                        // to the login screen.
                        logoutToLogin(activity);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_change_pwd);
        initViews();
        // Sets the status bar colour and light mode after the layout is in place.
        StatusBarHelper.setStatusBarColor(this, getResources().getColor(ColorRes.status_bar));
        StatusBarHelper.setLightMode(this, true);
        setPageName("修改密码");
    }
}
