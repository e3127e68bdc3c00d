/*
 * Shows the verification-code screen for the account passed in the intent extra "account_info",
 * and runs a 60-second countdown before the code can be sent again. onCreate reads the
 * AccountInfo, then initViews fills in the hint and account text and starts the countdown. Tapping
 * the resend button calls requestVerifyCode, and a successful reply restarts the countdown. The
 * remaining time is kept in countdownSeconds and advanced by runnables posted on one Handler,
 * which onDestroy clears. Subclasses can use accountInfo, errorText, verifyCodeView and
 * isVerifyCodeValid.
 */
package cn.com.valsavel.module.login;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.com.resources.AppResourceIds;
import cn.com.valsavel.app.ValsavelApplication;
import cn.com.valsavel.base.BaseActivity;
import cn.com.valsavel.module.login.bean.AccountInfo;
import cn.com.valsavel.module.login.ui.VerifyCodeView;
import cn.com.valsavel.network.ApiUrls;
import cn.com.valsavel.network.retrofit.ErrorCode;
import cn.com.valsavel.network.retrofit.ServiceFactory;
import cn.com.valsavel.network.retrofit.valsavel.ValsaVelCallBack;

import java.util.HashMap;

/**
 * Brief Description: 动态验证码页面。
 *
 */
public class VerifyCodeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set once in onCreate from the intent. initViews and requestVerifyCode both dereference it,
	 * so the extra must be present.
	 */
	protected AccountInfo accountInfo;

	private Handler handler;
	private TextView hintText;
	private TextView accountText;
	private TextView countdownText;
	private TextView resendButton;
	protected TextView errorText;
	protected VerifyCodeView verifyCodeView;
	/**
	 * Seconds left before the code can be sent again; it starts at 60 and drops by one per posted
	 * tick.
	 */
	private int countdownSeconds;
	
	/**
	 * 开启或停止倒计时。
	 */
	private void startCountdown(boolean isStart) {
		if (isStart) {
			resendButton.setVisibility(View.GONE);
			countdownText.setVisibility(View.VISIBLE);
			countdownSeconds = 60;
			countdownText.setText(String.format(getResources().getString(AppResourceIds.Text.verify_code_countdown), countdownSeconds));

			handler.removeMessages(0);
	        handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Each tick decrements first, then either ends the countdown or posts itself
					// again. Starting from 60, the text shows 59, 58 ... 1, and the 60th tick
					// reaches 0 and swaps the countdown text back for the resend button.
					countdownSeconds--;
					if (countdownSeconds <= 0) {
						startCountdown(false);
					} else {
						countdownText.setText(String.format(getResources().getString(AppResourceIds.Text.verify_code_countdown), countdownSeconds));
						handler.postDelayed(this, 1000);
					}
				}
	        	
	        }, 1000);
		} else {
			resendButton.setVisibility(View.VISIBLE);
			countdownText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化控件属性。
	 */
	private void initViews() {
		handler = new Handler();
		hintText = findViewById(AppResourceIds.Id.tv_verify_code_hint);
		accountText = findViewById(AppResourceIds.Id.tv_account);
		countdownText = findViewById(AppResourceIds.Id.tv_countdown);
		resendButton = findViewById(AppResourceIds.Id.tv_resend);
		errorText = findViewById(AppResourceIds.Id.tv_error);
		verifyCodeView = findViewById(AppResourceIds.Id.vcv_verify_code);
		// Phone accounts and other accounts get different hint strings.
		hintText.setText(getString(accountInfo.isPhone() ? AppResourceIds.Text.verify_code_phone_hint : AppResourceIds.Text.verify_code_account_hint));
		accountText.setText(accountInfo.getAccount());
		startCountdown(true);
		resendButton.setOnClickListener(this);
	}
	
	/*
	 * 调用接口请求发送验证码。
	 */
	private void requestVerifyCode() {
		HashMap<String, Object> params = new HashMap<>();
		params.put("language", ApiUrls.getLanguage());
		// "type" carries the isPhone flag as a boolean.
		params.put("type", accountInfo.isPhone());
		// Phone numbers are sent joined with their region code by AccountUtils.joinRegionAccount;
		// other accounts are sent as entered.
		params.put("value", accountInfo.isPhone() ?
				AccountUtils.joinRegionAccount(accountInfo.getRegionCode(), 
						accountInfo.getAccount()) : accountInfo.getAccount());
		params.put("organization", ValsavelApplication.getCurrentSession().getOrganization());
		ServiceFactory.getAiAccountService().getVerifyCode(params).enqueue(new ValsaVelCallBack() {
			@Override
			protected void onSuccess(Object data) {
				onCodeSent((String) data);
			}

			protected void onCodeSent(String key) {
				startCountdown(true);
			}
			
			@Override
			protected void onError(ErrorCode error) {
				showToast(error.getMessage());
			}
			
		});
	}
	
	/**
	 * 检查验证码是否有效。无效则提示具体内容。
	 */
	protected boolean isVerifyCodeValid() {
		String verifyCode = verifyCodeView.getVerifyCode();
		// A null code or one shorter than 6 characters fails, e.g. "12345"; "123456" or anything
		// longer passes.
		if (verifyCode == null || verifyCode.length() < 6) {
			showToast(getString(AppResourceIds.Text.verify_code_incomplete));
			return false;
		}
		return true;
	}
	
	@Override
	public void onClick(View v) {
		if (v == resendButton) {
			requestVerifyCode();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResourceIds.Layout.activity_verify_code);
		
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("account_info");
		initViews();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Drops the pending countdown tick so it cannot run against this activity's views
			// after it is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
