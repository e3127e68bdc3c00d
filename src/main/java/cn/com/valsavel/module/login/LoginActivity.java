/*
 * Runs a login screen with two flows. In the account-and-password flow, login() validates the
 * input and looks the account up, keeping the result in lookedUpUser; doLogin() then posts the
 * credentials, and navigateAfterLogin() binds an organization before opening either the
 * profile-completion screen or the main tabs. In the phone flow, lookupPhoneUser() checks the
 * number and finds its user, then sendVerifyCode() requests a code and hands the number and region
 * prefix to LoginCodeCheckActivity. The field privacyAgreed gates the password flow, and
 * AppSettings persists the remember-password and privacy flags across launches. UserSession
 * supplies the saved account and password that prefill the form. onCreate() must set the layout
 * before initViews(), because every view is looked up from it.
 */
package cn.com.valsavel.module.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.res.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.core2.AppSettings;
import cn.com.valsavel.core2.UserSession;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.OrganizationBean;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.main.MainTabActivity;
import cn.com.valsavel.module.me.FirstSetUserInfoActivity;
import cn.com.valsavel.module.me.PhoneUserAgreementActivity;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.NetUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.network.retrofit.valsavel.AiRsplModel;
import cn.com.valsavel.network.retrofit.valsavel.CommonParamsFactory;
import cn.com.valsavel.network.retrofit.other.OtherCallBack;
import cn.com.valsavel.third.umeng.UmengManager;
import cn.com.valsavel.third.jpush.JpushManager;
import cn.com.valsavel.third.xy.sdk.NemoSdkManager;
import cn.com.valsavel.util.RegexValidator;
import com.calnodor.span.SpanBuilder;
import retrofit2.Call;

import java.util.HashMap;

/**
 * 登录页面，支持账号密码登录和手机验证码登录
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set by login() to true when the looked-up user has no last login time, and to false
     * otherwise. Being static, it outlives this activity instance and keeps the value from the
     * latest lookup.
     */
    public static boolean isFirstLogin = false;

    /**
     * Set to this activity in onCreate(); used as the source context for the Intents in
     * navigateAfterLogin() and onClick().
     */
    private Context context;

    private LinearLayout phoneTab;
    private TextView phoneTabText;
    private View phoneTabIndicator;
    private LinearLayout emailTab;
    private TextView emailTabText;
    private View emailTabIndicator;
    private LinearLayout phoneForm;
    private LinearLayout emailForm;

    private TextView accountHint;
    private EditText accountInput;
    private ImageView clearAccountButton;
    private View accountUnderline;
    private TextView passwordHint;
    private EditText passwordInput;
    private ImageView passwordToggle;
    private View passwordUnderline;
    private TextView loginButton;
    private TextView forgotPasswordLink;
    private ViewGroup rootLayout;
    private ImageView rememberPwdIcon;

    private ImageView phoneLookupIcon;
    private EditText phoneInput;
    private View phoneUnderline;
    private TextView phoneLookupButton;
    private TextView registerLink;

    private LinearLayout bottomLayout;
    private ImageView privacyIcon;
    private TextView agreementText;

    /**
     * Mirrors whether the password field is currently shown in clear text; only
     * setPasswordVisible() changes it, so the toggle in onClick() can flip it reliably.
     */
    private boolean passwordVisible = false;
    /**
     * In-memory copy of the persisted privacy consent; validateLoginInput() refuses to log in
     * while it is false. It stays in step with the icon and AppSettings only when changed through
     * setPrivacyChecked().
     */
    private boolean privacyAgreed = false;

    /**
     * Result of the latest account lookup in login(), or null after a not-found result. doLogin()
     * copies its region onto the login response, and navigateAfterLogin() uses it to decide
     * whether the profile is incomplete. The phone flow never sets it.
     */
    private UserBean lookedUpUser = null;

    private void initViews() {
        phoneTab = findViewById(AppResourceIds.IdRes.tab_phone);
        phoneTabText = findViewById(AppResourceIds.IdRes.tab_phone_text);
        phoneTabIndicator = findViewById(AppResourceIds.IdRes.tab_phone_indicator);
        emailTab = findViewById(AppResourceIds.IdRes.tab_email);
        emailTabText = findViewById(AppResourceIds.IdRes.tab_email_text);
        emailTabIndicator = findViewById(AppResourceIds.IdRes.tab_email_indicator);
        phoneForm = findViewById(AppResourceIds.IdRes.layout_phone_form);
        accountHint = findViewById(AppResourceIds.IdRes.account_hint);
        accountInput = findViewById(AppResourceIds.IdRes.edit_account);
        clearAccountButton = findViewById(AppResourceIds.IdRes.btn_clear_account);
        accountUnderline = findViewById(AppResourceIds.IdRes.account_underline);
        passwordHint = findViewById(AppResourceIds.IdRes.password_hint);
        passwordInput = findViewById(AppResourceIds.IdRes.edit_password);
        passwordToggle = findViewById(AppResourceIds.IdRes.btn_password_toggle);
        passwordUnderline = findViewById(AppResourceIds.IdRes.password_underline);
        loginButton = findViewById(AppResourceIds.IdRes.btn_login);


        emailForm = findViewById(AppResourceIds.IdRes.layout_email_form);
        phoneLookupIcon = findViewById(AppResourceIds.IdRes.phone_lookup_icon);
        phoneInput = findViewById(AppResourceIds.IdRes.edit_phone);
        phoneUnderline = findViewById(AppResourceIds.IdRes.phone_underline);
        phoneLookupButton = findViewById(AppResourceIds.IdRes.btn_phone_lookup);
        registerLink = findViewById(AppResourceIds.IdRes.btn_register);

        bottomLayout = findViewById(AppResourceIds.IdRes.layout_bottom);
        privacyIcon = findViewById(AppResourceIds.IdRes.privacy_icon);
        agreementText = findViewById(AppResourceIds.IdRes.agreement_text);
        forgotPasswordLink = findViewById(AppResourceIds.IdRes.forgot_password);
        rootLayout = findViewById(AppResourceIds.IdRes.layout_remember_password);
        rememberPwdIcon = findViewById(AppResourceIds.IdRes.remember_password_icon);

        // These setup methods use views bound above (privacy icon, forgot-password link, remember
        // row and icon), so they must run after every lookup.
        setupAccountInputs();
        setupPhoneInput();

        emailTab.setOnClickListener(this);
        phoneTab.setOnClickListener(this);
        registerLink.setOnClickListener(this);

        // Mode 0 is the initial tab.
        switchTab(0);
        // Restores the persisted consent; setPrivacyChecked() also writes the same value back,
        // which is harmless.
        setPrivacyChecked(AppSettings.getInstance().isPrivacyAgreed());
        setupAgreement();
        // The register link starts hidden and only appears if checkRegisterEnabled(), called from
        // onCreate(), gets a true answer.
        setRegisterVisible(false);
    }

    /**
     * Mode 0 shows phoneForm and styles the phone tab as selected (bold, 18sp, indicator visible),
     * while the other tab gets normal weight and 16sp. Any other value, such as the 1 sent from
     * onClick(), selects the email tab instead. Unselected indicators use INVISIBLE rather than
     * GONE, so they keep their space and the tab row does not shift.
     */
    private void switchTab(int mode) {
        if (mode == 0) {
            phoneForm.setVisibility(View.VISIBLE);
            phoneTabText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_tab_selected));
            phoneTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            phoneTabText.setTextSize(18);
            phoneTabIndicator.setVisibility(View.VISIBLE);
            emailForm.setVisibility(View.GONE);
            emailTabText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_tab_normal));
            emailTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            emailTabText.setTextSize(16);
            emailTabIndicator.setVisibility(View.INVISIBLE);
        } else {
            phoneForm.setVisibility(View.GONE);
            phoneTabText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_tab_normal));
            phoneTabText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            phoneTabText.setTextSize(16);
            phoneTabIndicator.setVisibility(View.INVISIBLE);
            emailForm.setVisibility(View.VISIBLE);
            emailTabText.setTextColor(getResources().getColor(AppResourceIds.ColorRes.text_tab_selected));
            emailTabText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            emailTabText.setTextSize(18);
            emailTabIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void onRememberClick(View v) {
        // 切换记住密码状态并更新图标
        AppSettings.getInstance().setRememberPwd(!AppSettings.getInstance().isRememberPwd());
        // Flipping the flag does not clear or fill the password field; the flag only matters at
        // the next prefill in setupAccountInputs().
        updateRememberIcon();
    }

    /**
     * Reads the trimmed account and password again and posts them with the common parameters plus
     * organization fields. On success it records the account, password and login type in
     * UserSession and saves the user, then continues to navigateAfterLogin() with the same
     * organization, so the bound id matches the one sent here. Errors show the server message and
     * end the loading state.
     */
    private void doLogin(final OrganizationBean organization) {
        final String account = accountInput.getText().toString().trim();
        final String password = passwordInput.getText().toString().trim();
        // login() has already shown the loading indicator by the time this runs, so a validation
        // failure here must hide it.
        if (!validateLoginInput()) {
            hideLoading();
            return;
        }

        HashMap<String, Object> jsonParams = CommonParamsFactory.getCommonParams();
        jsonParams.put("account", account);
        jsonParams.put("password", password);
        jsonParams.put("product_id", "1263001303715020802");
        // A null organization comes from login() when the app is not logged in, or when
        // findMasterOrganization() finds none; in that case the default code and id from ApiUrls
        // are sent.
        if (organization == null) {
            jsonParams.put("organization_code", ApiUrls.getDefaultOrganizationCode());
            jsonParams.put("organization_id", ApiUrls.getDefaultOrganizationId());
        } else {
            jsonParams.put("organization_code", organization.getCode());
            jsonParams.put("organization_id", organization.getId());
        }

        Call<AiRsplModel<UserBean>> call = ServiceFactory.getAiAccountService().login(jsonParams);
        call.enqueue(new ValsaVelCallBack<UserBean>() {
            @Override
            protected void onSuccess(UserBean user) {
                UserSession.getInstance().setAccount(account);
                UserSession.getInstance().setLoginPwd(password);
                // The value 1 is recorded for this account-and-password path.
                UserSession.getInstance().setLoginType(1);
                // When an earlier lookup exists, its region replaces the region in the login
                // response before the user is saved.
                if (lookedUpUser != null) {
                    user.setRegion(lookedUpUser.getRegion());
                }
                UserSession.saveUser(user);
                // Loading stays visible here; navigateAfterLogin() hides it once the organization
                // binding answers.
                navigateAfterLogin(organization);
            }

            @Override
            protected void onError(ErrorCode error) {
                showToast(error.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * Requests a verification code for the given user's phone. It sends the language, the type
     * flag true, the phone joined with the prefix derived from the user, and the session's
     * organization. On success it opens the code-check screen with an AccountInfo that carries the
     * bare phone and that same prefix separately. Either outcome hides the loading that
     * lookupPhoneUser() started.
     */
    private void sendVerifyCode(UserBean user) {
        final String phone = phoneInput.getText().toString().trim();
        final UserBean u = user;

        HashMap<String, Object> jsonParams = new HashMap<>();
        jsonParams.put("language", ApiUrls.getLanguage());
        jsonParams.put("type", true);
        // The server receives prefix and number combined by joinRegionAccount(), while the next
        // screen receives them as separate fields.
        jsonParams.put("value", AccountUtils.joinRegionAccount(AccountUtils.getPhonePrefix(user), phone));
        jsonParams.put("organization", ValsavelApplication.getCurrentSession().getOrganization());

        Call<AiRsplModel<String>> call = ServiceFactory.getAiAccountService().getVerifyCode(jsonParams);
        call.enqueue(new ValsaVelCallBack<String>() {
            @Override
            protected void onSuccess(String data) {
                hideLoading();
                Intent intent = new Intent(activity, LoginCodeCheckActivity.class);
                AccountInfo accountInfo = new AccountInfo();
                accountInfo.setAccount(phone);
                accountInfo.setPhone(true);
                accountInfo.setRegionCode(AccountUtils.getPhonePrefix(u));
                intent.putExtra("account_info", accountInfo);
                startActivity(intent);
            }

            @Override
            protected void onError(ErrorCode error) {
                showToast(error.getMessage());
                hideLoading();
            }
        });
    }

    /**
     * The parameter is a boxed Boolean, so a null would fail on unboxing; checkRegisterEnabled()
     * filters out null data before calling.
     */
    private void setRegisterVisible(Boolean visible) {
        registerLink.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Derives the organization id as a string: the default id when masterOrg is null, otherwise
     * getId() + "" (an id of 42 becomes "42"). That string is bound through AccountUtils, and on
     * success the same id is stored in UserSession before the Umeng profile sign-in with the
     * session user id. The next screen depends on lookedUpUser: an incomplete profile goes to
     * FirstSetUserInfoActivity, otherwise the main tabs open.
     */
    private void navigateAfterLogin(OrganizationBean masterOrg) {
        final String organizationId = masterOrg == null ? ApiUrls.getDefaultOrganizationId() : masterOrg.getId() + "";
        AccountUtils.bindRoleAndOrganization(organizationId, new AccountUtils.Callback2<Object>() {
            @Override
            public void onSuccess2(Object data) {
                hideLoading();
                UserSession.setOrganizationId(organizationId);
                UmengManager.signInProfile(UserSession.getInstance().getUserId() + "");
                // This branch does not call finish(), so the login screen stays underneath the
                // profile-completion screen; only the main-tab branch removes it.
                if (AccountUtils.isIncompleteUser(lookedUpUser)) {
                    Intent intent = new Intent(context, FirstSetUserInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onError3(ErrorCode error) {
                hideLoading();
                showToast(error.getMessage());
            }
        });
    }

    /**
     * Builds the query URL from otherBaseUrl plus the app code string resource and shows the
     * register link only when the response data is true. A request error, a null body or null data
     * all keep the link hidden.
     */
    private void checkRegisterEnabled() {
        String appCode = getResources().getString(AppResourceIds.StringRes.app_code);
        String url = NetUrls.otherBaseUrl + "controlTourist?app_code=" + appCode;

        Call<AiRsplModel<Boolean>> request = ServiceFactory.getOtherService().isRegisterEnabled(url);
        request.enqueue(new OtherCallBack<Boolean>() {
            @Override
            protected void onError(ErrorCode error) {
                setRegisterVisible(false);
            }

            @Override
            protected void onResult(AiRsplModel<Boolean> body) {
                if (body == null || body.getData() == null) {
                    setRegisterVisible(false);
                } else {
                    setRegisterVisible(body.getData());
                }
            }
        });
    }

    private void setupPhoneInput() {
        phoneLookupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookupPhoneUser();
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Text is reset to 16sp before every edit; onTextChanged() then drops it to 13sp
                // if the result is empty. For example, deleting the last digit goes 16 then 13,
                // and typing the first digit goes 16 and stays there.
                phoneInput.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    /**
     * Prepares the account and password fields and wires the login-related clicks to onClick().
     * The account field gets an email-address keyboard; each underline turns accent on focus and
     * divider off focus; floating hints and the clear button track whether the fields are empty.
     * The saved account, and the password only when remembering is on, are then prefilled from
     * UserSession.
     */
    private void setupAccountInputs() {
        accountHint.setVisibility(View.INVISIBLE);
        passwordHint.setVisibility(View.INVISIBLE);

        forgotPasswordLink.setOnClickListener(this);

        accountInput.setVerticalScrollBarEnabled(false);
        // The email-address variation keeps the keyboard suited to account names such as
        // addresses.
        accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        accountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                accountUnderline.setBackgroundColor(getResources().getColor(hasFocus ?
                        AppResourceIds.ColorRes.accent : AppResourceIds.ColorRes.divider));
            }
        });

        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                passwordUnderline.setBackgroundColor(getResources().getColor(hasFocus ?
                        AppResourceIds.ColorRes.accent : AppResourceIds.ColorRes.divider));
            }
        });

        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                accountInput.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The floating hint label and the clear button appear only while the account field
                // has text; empty text also shrinks the field font to 13sp.
                if (TextUtils.isEmpty(s)) {
                    accountHint.setVisibility(View.INVISIBLE);
                    accountInput.setTextSize(13);
                    clearAccountButton.setVisibility(View.GONE);
                } else {
                    accountHint.setVisibility(View.VISIBLE);
                    accountInput.setTextSize(16);
                    clearAccountButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                passwordInput.setTextSize(16);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the account field, without a clear button: hint hidden and 13sp
                // when empty, hint visible and 16sp otherwise.
                if (TextUtils.isEmpty(s)) {
                    passwordHint.setVisibility(View.INVISIBLE);
                    passwordInput.setTextSize(13);
                } else {
                    passwordHint.setVisibility(View.VISIBLE);
                    passwordInput.setTextSize(16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton.setOnClickListener(this);

        clearAccountButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        privacyIcon.setOnClickListener(this);

        String account = UserSession.getInstance().getAccount();
        // setText() fires the watcher above, so a prefilled account immediately shows its hint and
        // clear button; the cursor is placed after the last character.
        if (account != null) {
            accountInput.setText(account + "");
            accountInput.setSelection(account.length());
        }

        // A prefilled password also fires its watcher. setPasswordVisible(false) below then masks
        // it and moves the cursor to its end.
        if (AppSettings.getInstance().isRememberPwd()) {
            passwordInput.setText(UserSession.getInstance().getLoginPwd());
        }

        updateRememberIcon();
        // The whole remember-password row is the tap target, not only the icon.
        rootLayout.setOnClickListener((v) -> onRememberClick(v));

        // Always starts masked, which also sets the toggle icon to the hidden state.
        setPasswordVisible(false);
    }

    private void updateRememberIcon() {
        if (AppSettings.getInstance().isRememberPwd()) {
            rememberPwdIcon.setImageResource(AppResourceIds.DrawableRes.ic_checked);
        } else {
            rememberPwdIcon.setImageResource(AppResourceIds.DrawableRes.ic_unchecked);
        }
    }

    /**
     * Builds the agreement line as two clickable segments separated by an accent-colored " | ".
     * Each segment opens PhoneUserAgreementActivity with its own title and URL. The UnderlineSpan
     * subclasses paint the text in the accent color and switch the underline off, and
     * setHighlightColor(0) removes the tap highlight.
     */
    private void setupAgreement() {
        SpanBuilder span = new SpanBuilder();
        span.appendSpans(getString(AppResourceIds.StringRes.user_agreement),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(0);
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, PhoneUserAgreementActivity.class);
                        intent.putExtra("extra_title", getString(AppResourceIds.StringRes.user_agreement));
                        intent.putExtra("extra_url", NetUrls.getNoticeUrl());
                        startActivity(intent);
                    }
                }, new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(AppResourceIds.ColorRes.accent));
                        ds.setUnderlineText(false);
                    }
                });

        span.appendSpan(" | ",
                new ForegroundColorSpan(getResources().getColor(AppResourceIds.ColorRes.accent)));

        span.appendSpans(getString(AppResourceIds.StringRes.privacy_policy),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (widget instanceof TextView) {
                            ((TextView) widget).setHighlightColor(0);
                        }
                        Intent intent = new Intent();
                        intent.setClass(activity, PhoneUserAgreementActivity.class);
                        intent.putExtra("extra_title", getString(AppResourceIds.StringRes.privacy_policy));
                        intent.putExtra("extra_url", NetUrls.getPrivacyUrl());
                        startActivity(intent);
                    }
                }, new UnderlineSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(AppResourceIds.ColorRes.accent));
                        ds.setUnderlineText(false);
                    }
                });

        agreementText.setText(span);
        // Without LinkMovementMethod, taps on the ClickableSpan segments would not reach their
        // onClick().
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Validates before showing loading, so a failed check shows only a toast. It then looks the
     * account up by its trimmed text. A null user ends loading and clears lookedUpUser; otherwise
     * the user and the first-login flag are recorded and doLogin() continues with loading still
     * shown.
     */
    private void login() {
        if (!validateLoginInput()) {
            return;
        }
        showLoading();

        AccountUtils.fetchUserByAccount(accountInput.getText().toString().trim(), new AccountUtils.Callback2<UserBean>() {
            @Override
            public void onSuccess2(UserBean user) {
                if (user == null) {
                    hideLoading();
                    showToast(getString(AppResourceIds.StringRes.account_not_found));
                    lookedUpUser = null;
                } else {
                    lookedUpUser = user;
                    isFirstLogin = TextUtils.isEmpty(user.getLast_login_time());
                    // When the app reports a logged-in state, the master organization from the
                    // user's list is used; otherwise null makes doLogin() send the defaults.
                    if (ValsavelApplication.isLoggedIn()) {
                        doLogin(AccountUtils.findMasterOrganization(user.getOrganization_list()));
                    } else {
                        doLogin(null);
                    }
                }
            }

            @Override
            public void onError3(ErrorCode error) {
                handleError(error);
                hideLoading();
            }
        });
    }

    /**
     * Checks, in order, account, password and privacy consent, toasting only the first failure.
     * Trimming means whitespace-only input counts as empty.
     */
    private boolean validateLoginInput() {
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        if (TextUtils.isEmpty(account)) { // 用户名为空
            showToast(getString(AppResourceIds.StringRes.account_empty));
            return false;
        } else if (TextUtils.isEmpty(password)) { // 密码为空
            showToast(getString(AppResourceIds.StringRes.password_empty));
            return false;
        } else if (!privacyAgreed) {
            showToast(getString(AppResourceIds.StringRes.agreement_not_checked));
            return false;
        }
        return true;
    }

    /**
     * Rejects an empty number, then one that RegexValidator.isPhone() refuses, with separate
     * toasts. A valid number is looked up as typed, without any region prefix. A found user goes
     * to sendVerifyCode() with loading still shown; a null user shows the not-registered toast.
     */
    private void lookupPhoneUser() {
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(AppResourceIds.StringRes.phone_empty));
        } else if (!RegexValidator.isPhone(phone)) {
            showToast(getString(AppResourceIds.StringRes.phone_invalid));
        } else {
            showLoading();
            Call<AiRsplModel<UserBean>> call = ServiceFactory.getAiAccountService().getUserByAccount(phone);
            call.enqueue(new ValsaVelCallBack<UserBean>() {
                @Override
                protected void onSuccess(UserBean user) {
                    if (user == null) {
                        showToast(getString(AppResourceIds.StringRes.phone_not_registered));
                        hideLoading();
                    } else {
                        sendVerifyCode(user);
                    }
                }

                @Override
                protected void onError(ErrorCode error) {
                    showToast(error.getMessage());
                    hideLoading();
                }
            });
        }
    }

    /**
     * Keeps the field, the icon and the persisted AppSettings flag equal; every change of consent
     * in this class goes through here.
     */
    void setPrivacyChecked(boolean checked) {
        privacyAgreed = checked;
        privacyIcon.setImageResource(checked ? AppResourceIds.DrawableRes.ic_checked : AppResourceIds.DrawableRes.ic_unchecked);
        AppSettings.getInstance().setPrivacyAgreed(checked);
    }

    /**
     * Switches between plain and masked display and the matching icon. The cursor is then put back
     * at the end of the current text.
     */
    void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        if (visible) {
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
            passwordToggle.setImageResource(AppResourceIds.DrawableRes.ic_password_visible);
        } else {
            passwordInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
            passwordToggle.setImageResource(AppResourceIds.DrawableRes.ic_password_hidden);
        }
        passwordInput.setSelection(passwordInput.getText().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches by view identity among the listeners registered in initViews() and
     * setupAccountInputs(). Clearing the account to "" fires its watcher, which hides the clear
     * button and hint. emailTab maps to mode 1 and phoneTab to mode 0.
     */
    @Override
    public void onClick(View v) {
        if (v == clearAccountButton) {
            accountInput.setText("");
        } else if (v == passwordToggle) {
            setPasswordVisible(!passwordVisible);
        } else if (v == loginButton) {
            login();
        } else if (v == emailTab) {
            switchTab(1);
        } else if (v == phoneTab) {
            switchTab(0);
        } else if (v == privacyIcon) {
            setPrivacyChecked(!privacyAgreed);
        } else if (v == forgotPasswordLink) {
            Intent intent = new Intent(context, ResetCodeSendActivity.class);
            startActivity(intent);
        } else if (v == registerLink) {
            Intent intent = new Intent(context, RegisterCodeSendActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The layout must be set before initViews() looks up its views. Each creation also calls
     * JpushManager.stopPush() and NemoSdkManager.logout(), then asks the server whether to show
     * the register link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResourceIds.LayoutRes.activity_login);
        context = this;
        initViews();
        setPageName("登录页面");
        JpushManager.stopPush();
        NemoSdkManager.logout();
        checkRegisterEnabled();
    }
}
