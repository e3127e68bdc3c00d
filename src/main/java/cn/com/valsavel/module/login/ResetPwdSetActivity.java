/*
 * Last step of the password reset. After validatePasswords passes, only the trimmed password is
 * sent to updateUserInfo for the user id in accountInfo. That id was set by ResetCodeSendActivity
 * and passed on by ResetCodeCheckActivity. On success it shows a confirmation toast, opens
 * LoginActivity and finishes; on error it shows the server message.
 */
package cn.com.valsavel.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.com.resources.AppResourceIds.StringRes;
import cn.com.valsavel.module.login.bean.UserBean;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.HashMap;

public class ResetPwdSetActivity extends BaseResetPwdActivity implements View.OnClickListener {
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setPageName("忘记密码-重置密码");
      // The base onCreate has already found tipView and read accountInfo, so both are usable here.
      tipView.setText(StringRes.resetPasswordTip);
      submitButton.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!validatePasswords()) {
               return;
            }
            showLoading();
            HashMap<String, Object> currentParams = new HashMap<>();
            currentParams.put("password", passwordInput.getText().toString().trim());
            ServiceFactory.getAiAccountService()
                  .updateUserInfo(accountInfo.getUserId(), currentParams)
                  .enqueue(new ValsaVelCallBack<UserBean>() {
                     @Override
                     protected void onSuccess(UserBean data) {
                        hideLoading();
                        showToast(getString(StringRes.resetPasswordSuccess));
                        Intent intent1 = new Intent(activity, LoginActivity.class);
                        startActivity(intent1);
                        finish();
                     }

                     @Override
                     protected void onError(ErrorCode error) {
                        // Clearing the loading state on error leaves the form usable for another
                        // attempt.
                        hideLoading();
                        showToast(error.getMessage());
                     }
                  });
         }
      });
   }
}
