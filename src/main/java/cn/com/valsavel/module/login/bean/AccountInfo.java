/*
 * Holds the account that a login flow works with. It is Serializable so it can be passed as an
 * intent extra, as VerifyCodeActivity does under "account_info".
 */
package cn.com.valsavel.module.login.bean;

import java.io.Serializable;

/**
 * Brief Description: 登录用户的基本信息。
 *
 */
public class AccountInfo implements Serializable {
	/**
	 * When true, the region code is joined to the account before it is sent, and the phone hint is
	 * shown.
	 */
	private boolean isPhone;
	private String regionCode;
	private String account;
	private long userId;
	
	public String getAccount() {
		return account;
	}

	public String getRegionCode() {
		return regionCode;
	}

	public long getUserId() {
		return userId;
	}

	public boolean isPhone() {
		return isPhone;
	}

	public void setAccount(String account) {
		this.account = account;
	}
	
	public void setPhone(boolean isPhone) {
		this.isPhone = isPhone;
	}

	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
