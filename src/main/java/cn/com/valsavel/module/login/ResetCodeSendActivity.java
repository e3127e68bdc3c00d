/*
 * First step of the password reset. A phone tab and an email tab switch accountType between 0 and
 * 1. The send button then runs lookupUser: validate the input, look up the user by the typed
 * account, and on a match call sendVerifyCode. sendVerifyCode asks for a code, using the region
 * prefix from the found user's stored mobile. It then packs an AccountInfo with that user's id
 * under "account_info" and opens ResetCodeCheckActivity. accountType chooses which input every
 * method reads, and matchedUser carries the looked-up user into the code request's callback.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.resources.AppResourceIds.DrawableRes;
import cn.com.resources.AppResourceIds.IdRes;
import cn.com.resources.AppResourceIds.LayoutRes;
import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.module.login.ui.LngEditText;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;
import cn.com.valsavel.util.RegexValidator;

import com.pelnevo.common.ui.dialog.ToastUtils;

import java.util.HashMap;

public class ResetCodeSendActivity extends BaseLoginActivity implements View.OnClickListener {
   protected LngEditText accountInput;
   protected LngEditText emailInput;
   protected TextView sendButton;
   /**
    * 0 selects the phone form, 1 the email form. For any other value validateInput returns true
    * and the account and value strings stay "".
    */
   protected int accountType;
   private LinearLayout phoneTab;
   private ImageView phoneTabIcon;
   private LinearLayout emailTab;
   private ImageView emailTabIcon;
   private LinearLayout phoneForm;
   private LinearLayout emailForm;
   /**
    * Set in lookupUser just before sendVerifyCode is called, then read in its success callback for
    * the user id.
    */
   private UserBean matchedUser;

   /**
    * Only 0 shows the phone form; any other type shows the email form and highlights the email
    * tab.
    */
   private void switchAccountType(int type) {
      accountType = type;
      if (accountType == 0) {
         phoneForm.setVisibility(View.VISIBLE);
         phoneTabIcon.setImageResource(DrawableRes.phoneTabSelected);
         emailForm.setVisibility(View.GONE);
         emailTabIcon.setImageResource(DrawableRes.emailTabNormal);
      }
      else {
         phoneForm.setVisibility(View.GONE);
         phoneTabIcon.setImageResource(DrawableRes.phoneTabNormal);
         emailForm.setVisibility(View.VISIBLE);
         emailTabIcon.setImageResource(DrawableRes.emailTabSelected);
      }
   }

   private void initViews() {
      phoneTab = findViewById(IdRes.phoneTab);
      phoneTabIcon = findViewById(IdRes.phoneTabIcon);
      emailTab = findViewById(IdRes.emailTab);
      emailTabIcon = findViewById(IdRes.emailTabIcon);
      phoneForm = findViewById(IdRes.phoneForm);
      accountInput = findViewById(IdRes.phoneInput);
      emailForm = findViewById(IdRes.emailForm);
      sendButton = findViewById(IdRes.sendButton);
      emailInput = findViewById(IdRes.emailInput);
      emailInput.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
      accountInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
      phoneTab.setOnClickListener(this);
      emailTab.setOnClickListener(this);
      sendButton.setOnClickListener(this);
      // 初始状态
      switchAccountType(0);
   }

   private void lookupUser() {
      if (!validateInput()) {
         return;
      }
      String account = "";
      if (accountType == 0) {
         // The phone number is looked up as typed, without a region prefix.
         account = accountInput.getText().toString().trim();
      }
      else if (accountType == 1) {
         account = emailInput.getText();
      }
      showLoading();
      ServiceFactory.getAiAccountService()
            .getUserByAccount(account)
            .enqueue(new ValsaVelCallBack<UserBean>() {
               @Override
               protected void onSuccess(UserBean data) {
                  // A null user, including the null that a 500 reply may produce elsewhere, counts
                  // as "account not found". The loading state is cleared and no code is requested.
                  if (data == null) {
                     showToast(getString(StringRes.accountNotFound));
                     hideLoading();
                     return;
                  }
                  matchedUser = data;
                  // Loading stays shown here; sendVerifyCode shows it again and clears it in its
                  // own callbacks.
                  sendVerifyCode(data);
               }

               @Override
               protected void onError(ErrorCode error) {
                  showToast(error.getMessage());
                  hideLoading();
               }
            });
   }

   // 获取验证码
   protected void sendVerifyCode(UserBean userInfo) {
      if (!validateInput()) {
         return;
      }
      HashMap<String, Object> currentParams = new HashMap<>();
      currentParams.put("language", ApiUrls.getLanguage());
      currentParams.put("type", accountType == 0);
      String value = "";
      if ((accountType == 0)) {
         // The prefix comes from the user record, not from user input. A stored mobile
         // "86-13800000000" gives "86", so the value becomes "86-" plus the typed number. A stored
         // mobile without "-" gives "", so the bare number is sent.
         String regionCode = AccountUtils.getPhonePrefix(userInfo);
         value = AccountUtils.joinRegionAccount(regionCode, accountInput.getText().toString().trim());
      }
      else if (accountType == 1) {
         value = emailInput.getText();
      }
      currentParams.put("value", value);
      currentParams.put("organization", ValsavelApplication.getCurrentSession().getOrganization());
      showLoading();
      ServiceFactory.getAiAccountService()
            .getVerifyCode(currentParams)
            .enqueue(new ValsaVelCallBack<String>() {
               @Override
               protected void onSuccess(String data) {
                  hideLoading();
                  AccountInfo accountInfo = new AccountInfo();
                  if (accountType == 0) {
                     accountInfo.setPhone(true);
                     accountInfo.setAccount(accountInput.getText().toString().trim());
                     accountInfo.setRegionCode(AccountUtils.getPhonePrefix(userInfo));
                  } else {
                     accountInfo.setPhone(false);
                     accountInfo.setAccount(emailInput.getText());
                  }
                  Intent intent = new Intent(activity, ResetCodeCheckActivity.class);
                  // Takes the id from matchedUser, which lookupUser assigned before calling this
                  // method.
                  accountInfo.setUserId(matchedUser.getId());
                  intent.putExtra("account_info", accountInfo);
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

   /**
    * For each tab the pattern is tried first, and only on failure does emptiness pick between the
    * accountEmpty and the invalid-format toast.
    */
   protected boolean validateInput() {
      if (accountType == 0) {
         String account = accountInput.getText().toString().trim();
         if (RegexValidator.isPhone(account)) {
            return true;
         }
         if (TextUtils.isEmpty(account)) {
            showToast(getString(StringRes.accountEmpty));
         }
         else {
            showToast(getString(StringRes.phoneInvalid));
         }
         return false;
      }
      else if (accountType == 1) {
         String account = emailInput.getText();
         if (RegexValidator.isEmail(account)) {
            return true;
         }
         if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast(ValsavelApplication.getAppContext2().getString(StringRes.accountEmpty));
         }
         else {
            showToast(getString(StringRes.emailInvalid));
         }
         return false;
      }
      return true;
   }

   @Override
   public void onClick(View v) {
      if (v == phoneTab) {
         switchAccountType(0);
      }
      else if (v == emailTab) {
         switchAccountType(1);
      }
      else if (v == sendButton) {
         lookupUser();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The layout must be set before initViews, since every findViewById there reads from it.
      setContentView(LayoutRes.activityResetCodeSend);
      initViews();
      setPageName("忘记密码-发送验证码");
   }
}
