/*
 * Shared base for the screens that set a new password. onCreate inflates the layout, reads the
 * AccountInfo passed under "account_info" and sets up two masked password fields, each with an eye
 * icon that toggles plain text. Subclasses must call super.onCreate first: tipView, passwordInput,
 * submitButton and accountInfo are only assigned there. After that they set the tip text and
 * attach their own submit handler, which calls validatePasswords before sending anything.
 */
package cn.com.valsavel.module.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.TextView;

import cn.com.resources.AppResourceIds.DrawableRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.util.RegexValidator;

public class BaseResetPwdActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tipView;
    protected LngEditText passwordInput;
    protected View submitButton;
    protected AccountInfo accountInfo;
    private LngEditText confirmInput;
    /**
     * Tracks what the eye icon currently shows, so each tap can flip it.
     */
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;

    /**
     * HideReturnsTransformationMethod shows the text plainly, while PasswordTransformationMethod
     * masks it. The icon is switched to match.
     */
    private void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        if (passwordVisible) {
            passwordInput.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.getIconView().setImageResource(DrawableRes.passwordShown);
        } else {
            passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordInput.getIconView().setImageResource(DrawableRes.passwordHidden);
        }
        // Moves the cursor back to the end of the text after the transformation change, so the
        // user keeps typing where they left off.
        passwordInput.getEditText().setSelection(passwordInput.getEditText().getText().length());
    }

    /**
     * Same toggle as setPasswordVisible, applied to the confirmation field.
     */
    private void setConfirmVisible(boolean visible) {
        confirmVisible = visible;
        if (confirmVisible) {
            confirmInput.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmInput.getIconView().setImageResource(DrawableRes.passwordShown);
        } else {
            confirmInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmInput.getIconView().setImageResource(DrawableRes.passwordHidden);
        }
        confirmInput.getEditText().setSelection(confirmInput.getEditText().getText().length());
    }

    private void initViews() {
        tipView = findViewById(IdRes.tipText);
        passwordInput = findViewById(IdRes.passwordInput);
        confirmInput = findViewById(IdRes.confirmPasswordInput);
        submitButton = findViewById(IdRes.submitButton);
        // Both fields get the password input type before the visibility setters run, so they start
        // masked with the hidden icon.
        confirmInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setPasswordVisible(false);
        setConfirmVisible(false);
        passwordInput.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPasswordVisible(!passwordVisible);
            }
        });
        confirmInput.getIconView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfirmVisible(!confirmVisible);
            }
        });
    }

    /**
     * Checks run in order and the first failure shows one toast: password empty, confirmation
     * empty, password failing RegexValidator.isPassword, then an exact match with the
     * confirmation. Only the first field is checked against the pattern; the confirmation only has
     * to equal it.
     */
    protected boolean validatePasswords() {
        String password = passwordInput.getText();
        String confirmPassword = confirmInput.getText();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(StringRes.passwordEmpty));
            return false;
        } else if (TextUtils.isEmpty(confirmPassword)) {
            showToast(getString(StringRes.confirmPasswordEmpty));
            return false;
        } else if (!RegexValidator.isPassword(password)) {
            showToast(getString(StringRes.passwordInvalid));
            return false;
        } else if (!password.equals(confirmPassword)) {
            showToast(getString(StringRes.passwordMismatch));
            return false;
        }
        return true;
    }

    /**
     * Required by View.OnClickListener. The icon and submit clicks here use their own anonymous
     * listeners instead.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activitySetPassword);
        // getSerializableExtra gives null when the launching intent has no "account_info" extra.
        // Subclasses read accountInfo in their submit handlers.
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
        initViews();
    }
}
